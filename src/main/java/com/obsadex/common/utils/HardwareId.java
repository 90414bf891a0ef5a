/*
 * Derives a per-machine identifier as the hex form of a checksum over the local host name and one
 * network interface's name, MTU and hardware address. The identifier is cached in a static field
 * on first use. With no usable interface, the host name plus the default value is hashed instead.
 * Any exception falls back to the default, the checksum of an empty array. Instances wrap a given
 * value and report the default when it is null.
 */
package com.obsadex.common.utils;

import com.obsadex.common.conversion.HexConverter;
import com.obsadex.common.conversion.UTF8Converter;
import com.obsadex.common.security.ArrayChecksum;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public final class HardwareId
{
	private static String CURRENT_MACHINE;

	private static String DEFAULT_VALUE;

	private String value;

	private static String calculateCurrentMachine()
	{
		String _currentMachine;

		try
		{
			final InetAddress _ip = InetAddress.getLocalHost();
			// The interface bound to the local host address is preferred; otherwise the scan stops
			// at the first non-loopback one.
			NetworkInterface ni = NetworkInterface.getByInetAddress(_ip);

			if(ni == null)
			{
				final Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
				if(nis.hasMoreElements())
				{
					while(nis.hasMoreElements())
					{
						ni = nis.nextElement();
						if(!ni.isLoopback())
							break;
					}

					// If every interface was loopback, the last one visited is still loopback and
					// the host-name fallback is used.
					if(ni.isLoopback())
						return HexConverter.getHexString(ArrayChecksum.calculate(UTF8Converter.getBytes(new StringBuilder().append(_ip.getHostName()).append(HardwareId.getDefaultValue()).toString())));
				}
				else
				{
					return HexConverter.getHexString(ArrayChecksum.calculate(UTF8Converter.getBytes(new StringBuilder().append(_ip.getHostName()).append(HardwareId.getDefaultValue()).toString())));
				}
			}

			_currentMachine = HexConverter.getHexString(ArrayChecksum.calculate(UTF8Converter.getBytes(new StringBuilder().append(_ip.getHostName()).append(ni.getName()).append(ni.getMTU()).append(UTF8Converter.getString(ni.getHardwareAddress())).toString())));
		}
		catch (Exception e)
		{
			// Only a fixed marker is logged, not the exception detail.
			Log.getCurrent().error("HARDWARE_DEFAULT_VALUE");
			_currentMachine = HardwareId.getDefaultValue();
		}

		return _currentMachine;
	}

	private static String calculateDefaultValue()
	{
		return HexConverter.getHexString(ArrayChecksum.calculate(new byte[0]));
	}

	public static String getCurrentMachine()
	{
		// Computed on the first call and reused afterwards.
		if(CURRENT_MACHINE == null)
			CURRENT_MACHINE = HardwareId.calculateCurrentMachine();

		return CURRENT_MACHINE;
	}

	public static String getDefaultValue()
	{
		if(DEFAULT_VALUE == null)
			DEFAULT_VALUE = HardwareId.calculateDefaultValue();

		return DEFAULT_VALUE;
	}

	public HardwareId(final String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return this.value == null ? HardwareId.getDefaultValue() : this.value;
	}
}
