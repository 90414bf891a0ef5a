/*
 * Builds the dashboard host list from the server's hosts, backed by local HostModel records. Each
 * server host gets a local id derived from hash codes; its stored record is loaded, or created and
 * saved, and the host whose id matches the device's is placed first. When the device has no host
 * on the server, runT registers a virtual host for it, loads or creates its record and puts it
 * first. The list goes to setHostsListSuccess, or setHostsListError on failure.
 */
package pl.belvotor.mobile.proxy.tasks;

import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.repository.AHost;
import com.obsadex.client.net.repository.MobileDeviceDescription;
import com.obsadex.client.net.repository.PhysicalHost;
import com.obsadex.client.net.repository.VirtualHost;
import com.obsadex.client.net.repository.helper.RepositoryHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.DashboardActivity;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.data.models.HostModel;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.utils.ObsadexExceptionHelper;
import pl.belvotor.mobile.utils.referencedatatypes.R_Object;

public class GetHostsTask extends AsyncTaskWithDialog<DashboardActivity, Void, Void, List<HostModel>>
{
	@Override
	protected List<HostModel> runT(Void... params) throws Exception
	{
		SessionHelper _s;
		AHost[] _hostA;
		try
		{
			_s = getSession();
			_hostA = RepositoryHelper.getHostsList(0, _s);
		}
		catch (Exception error)
		{
			// Server failures are rethrown with a translated message, which ends the task in
			// onErrorT.
			throw new Exception(ObsadexExceptionHelper.translateError(getContext(), error.getMessage()));
		}
		// The device's host identity comes from StateManager. _dHostIdx stays -1 unless a virtual
		// host's derived id equals the device host id.
		final String _dHostName = StateManager.getInstance().getDeviceHostName();
		final int _dHostId = StateManager.getInstance().getDeviceHostId();
		int _dHostIdx = -1;
		final List<HostModel> _hosts = new ArrayList<HostModel>();
		if (_hostA != null)
		{
			int _hId;			
			int _sizeH = _hostA.length;
			AHost _host;
			for (int _h = 0; _h < _sizeH; _h++)
			{
				_host = _hostA[_h];
				if (_host instanceof VirtualHost)
				{
					// A virtual host's id is its name's hash code. A physical host's id hashes the
					// name joined with the hardware id, so equal names on different hardware get
					// different ids; hash collisions would share one record.
					_hId = _host.getHostName().hashCode();
					if (_hId == _dHostId)
					{
						_dHostIdx = _h;
					}
				}
				else
				{
					_hId = (_host.getHostName() + ((PhysicalHost) _host).getHardwareId()).hashCode();
				}
				final R_Object<HostModel> _r_host = new R_Object<HostModel>();
				final int hostId = _hId;
				getRepository(new AManagerRunnable<ObsadexRepository>()
				{				
					@Override
					public void runError(Exception error)
					{
						logE("runT", error.getMessage());
					}
					
					@Override
					public void run(ObsadexRepository r)
					{	
						try
						{
							// A SQLException leaves the holder empty, which is handled as a
							// missing record.
							_r_host.setValue(r.getObjectById(hostId, HostModel.class));
						}
						catch (SQLException error1)
						{
							logE("runT : GET_HOST", error1.getMessage());
						}
						
					}
				});
				// Existing records are used as stored; the server's current name and description
				// are not copied onto them.
				if (!_r_host.hasValue())
				{
					_r_host.setValue(new HostModel());
					_r_host.getValue().setId(_hId);
					_r_host.getValue().setVirtual(_host instanceof VirtualHost);
					_r_host.getValue().setName(_host.getHostName());
					_r_host.getValue().setDescription(_host.getDescription());
					_r_host.getValue().setHardwareId(_host instanceof VirtualHost ? null : ((PhysicalHost) _host).getHardwareId().getValue());
					getRepository(new AManagerRunnable<ObsadexRepository>()
					{				
						@Override
						public void runError(Exception error)
						{
							logE("runT", error.getMessage());
						}
						
						@Override
						public void run(ObsadexRepository r)
						{	
							try
							{
								r.saveHostE(_r_host.getValue());
							}
							catch (SQLException error1)
							{
								logE("runT : SAVE_HOST", error1.getMessage());
							}
							
						}
					});
				}
				// _dHostIdx is set only in this same iteration, so only the matching virtual host
				// is inserted at the front.
				if (_dHostIdx == _h)
				{
					_hosts.add(0, _r_host.getValue());
				}
				else
				{
					_hosts.add(_r_host.getValue());
				}
			}
		}
		// The device is not registered yet: a virtual host is created with device type 10 for
		// device ids starting with "D#", and 20 otherwise.
		if (_dHostIdx == -1)
		{
			MobileDeviceDescription _desc = new MobileDeviceDescription();
			if (StateManager.getInstance().getDeviceId().startsWith("D#"))
			{
				_desc.setDeviceType(10);
			}
			else
			{
				_desc.setDeviceType(20);
			}
			String _descString = _desc.getString();
			try
			{
				// A failure here aborts the whole task, so no list is shown even though server
				// hosts were already read.
				RepositoryHelper.createHost(0, new VirtualHost(_dHostName, _descString), _s);
			}
			catch (Exception error)
			{
				throw new Exception(ObsadexExceptionHelper.translateError(getContext(), error.getMessage()));
			}
			
			final R_Object<HostModel> _r_host = new R_Object<HostModel>();
			getRepository(new AManagerRunnable<ObsadexRepository>()
			{				
				@Override
				public void runError(Exception error)
				{
					logE("runT", error.getMessage());
				}
				
				@Override
				public void run(ObsadexRepository r)
				{	
					try
					{
						// Looks up the record by the stored device host id rather than recomputing
						// an id from the name.
						_r_host.setValue(r.getObjectById(_dHostId, HostModel.class));
					}
					catch (SQLException error1)
					{
						logE("runT : GET_HOST", error1.getMessage());
					}
					
				}
			});
			if (!_r_host.hasValue())
			{
				_r_host.setValue(new HostModel());
				_r_host.getValue().setId(_dHostId);
				_r_host.getValue().setVirtual(true);
				_r_host.getValue().setName(_dHostName);
				_r_host.getValue().setDescription(_descString);
				_r_host.getValue().setHardwareId(null);
				getRepository(new AManagerRunnable<ObsadexRepository>()
				{				
					@Override
					public void runError(Exception error)
					{
						logE("runT", error.getMessage());
					}
					
					@Override
					public void run(ObsadexRepository r)
					{	
						try
						{
							r.saveHostE(_r_host.getValue());
						}
						catch (SQLException error1)
						{
							logE("runT : SAVE_HOST", error1.getMessage());
						}
						
					}
				});
			}
			// The device host always ends up first in the returned list.
			_hosts.add(0, _r_host.getValue());
		}
		return _hosts;
	}
	
	@Override
	protected void onStartT(DashboardActivity context)
	{
		message = context.getString(R.string.wait) + " " + context.getString(R.string.hosts);
	}
	
	@Override
	protected void onSuccessT(DashboardActivity context, List<HostModel> result)
	{
		context.setHostsListSuccess(result);
	}
	
	@Override
	protected void onErrorT(DashboardActivity context, Exception error)
	{
		context.setHostsListError();
	}
}
