/*
 * Loads briefcase shares for one of two pseudo-hosts. The owner host lists shares the user
 * created, and any other host lists shares received from others. Without a shareName it groups the
 * shares by counterpart into one folder-like entry per person, labelled "name#count/expired". With
 * a shareName it lists that person's individual shares. Both modes return CommonFileModel items to
 * the activity's share list.
 */
package pl.belvotor.mobile.proxy.tasks;

import com.obsadex.client.net.repository.ABriefcaseShare;
import com.obsadex.client.net.repository.MemberBriefcaseShare;
import com.obsadex.client.net.repository.OwnerBriefcaseShare;
import com.obsadex.client.net.repository.helper.RepositoryHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.data.models.CommonFileModel;
import pl.belvotor.mobile.data.models.HostModel;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.ObsadexExceptionHelper;

public final class GetSharesListTask extends AsyncTaskWithDialog<MainPagerActivity, Void, Void, List<CommonFileModel>> {

    private final HostModel hostModel;
    private final String shareName;

    public GetSharesListTask(HostModel hostModel, String shareName) {
        this.hostModel = hostModel;
        this.shareName = shareName;
    }

    @Override
    protected List<CommonFileModel> runT(Void... voids) throws Exception {
        if(hostModel == null){
            throw new Exception("No share model.");
        }

        //[1] GET SHARES
        boolean _ownerShare = hostModel.getId() == CommonHelper.SHARES_OWNER_HOST_MODEL.getId();
        ABriefcaseShare[] _shareA;
        try{
            if(_ownerShare){
                //get shared by me
                _shareA = RepositoryHelper.getOwnerBriefcaseShares(0, getSession());
            } else {
                //get shared with me
                _shareA = RepositoryHelper.getMemberBriefcaseShares(0, getSession());
            }
        } catch(Exception e){
            // Server errors are rethrown with a translated message.
            throw new Exception(ObsadexExceptionHelper.translateError(getContext(), e.getMessage()));
        }

        //[2] PROCESS SHARES
        List<CommonFileModel> _shares = new ArrayList<CommonFileModel>();
        // A null shareName selects grouping mode.
        if(shareName == null){
            //[X] GET OWNER COLLECTION
            ArrayList<Integer> _ids = new ArrayList<>();
            ArrayList<ABriefcaseShare> _shareL = new ArrayList<>();
            ArrayList<Integer> _shareCL = new ArrayList<>();
            ArrayList<Integer> _shareCEL = new ArrayList<>();

            long _date = new Date().getTime();
            String _name;
            ABriefcaseShare _share;
            boolean _addE;
            int _idx;
            int _hc;
            for(int aI = 0, aIL = _shareA.length ; aI < aIL ; aI++){
                _share = _shareA[aI];
                if(_ownerShare){
                    // A null member name stays null here, so all such shares share the key -1.
                    _name = (((OwnerBriefcaseShare)_share).getMemberName() == null) ? null : ((OwnerBriefcaseShare)_share).getMemberName();
                } else {
                    _name = ((MemberBriefcaseShare)_share).getOwnerName();
                }
                _hc = _name == null ? -1 : _name.hashCode();
                _addE = false;
                // A share counts as expired only when it is an owner share with an expiration
                // above -1 that now lies in the past; member shares are never counted.
                if(_ownerShare && ((OwnerBriefcaseShare)_share).getExpirationDate() > -1 && _date > ((OwnerBriefcaseShare)_share).getExpirationDate()){
                    _addE = true;
                }

                // Finds the group by value. For example, names A, B, A give groups [A, B] with
                // counts [2, 1].
                _idx = _ids.indexOf(_hc);
                if(_idx == -1){
                    _ids.add(_hc);
                    _shareL.add(_share);
                    _shareCL.add(1);
                    _shareCEL.add(_addE ? 1 : 0);
                } else {
                    _shareCL.set(_idx, _shareCL.get(_idx) + 1);
                    if(_addE){
                        _shareCEL.set(_idx, _shareCEL.get(_idx) + 1);
                    }
                }
            }
            //[X] ADD OWNER COLLECTION
            int _sizeSL = _shareL.size();
            for(int sL = 0 ; sL < _sizeSL ; sL++){
                _share = _shareL.get(sL);
                int _shareC = _shareCL.get(sL);
                int _shareCE = _shareCEL.get(sL);

                if(_ownerShare){
                    // A null member name becomes "public_links" here, which the next check maps to
                    // a localized label.
                    _name = (((OwnerBriefcaseShare)_share).getMemberName() == null) ? "public_links" : ((OwnerBriefcaseShare)_share).getMemberName();
                } else {
                    _name = ((MemberBriefcaseShare)_share).getOwnerName();
                }

                String _fName;
                if(_name.equals("public_links")){
                    // For example, three link shares with one expired give "<localized
                    // label>#3/1".
                    _fName = getContext().getString(R.string.public_links) + "#" + _shareC + "/" + _shareCE;
                } else {
                    _fName = _name + "#" + _shareC + "/" + _shareCE;
                }

                //create CommonFileModel object, notice -> file model is in this case -> share collection
                _shares.add(new CommonFileModel(_name, _fName, hostModel.getId(), hostModel.getHost().getHostName(), null, -1, null, "", true, 0, 0, 0, 0, System.currentTimeMillis()));
            }
        } else {
            //[X] GET OWNER SHARES
            String _name;
            String _fName;
            String _fDName;
            for(ABriefcaseShare _share : _shareA){

                if(_ownerShare){
                    _name = (((OwnerBriefcaseShare)_share).getMemberName() == null) ? "public_links" : ((OwnerBriefcaseShare)_share).getMemberName();
                } else {
                    _name = ((MemberBriefcaseShare)_share).getOwnerName();
                }

                // Keeps only shares whose derived counterpart name equals shareName.
                if(!shareName.equals(_name)){
                    continue;
                }
                // The name falls back to the share UID for owner shares and to "?" for member
                // shares.
                _fName = _share.getShareName() == null ? _ownerShare ? _share.getShareUID().toString() : "?" : _share.getShareName();

                //replace default share name with data
                if(_ownerShare){
                    OwnerBriefcaseShare _s = (OwnerBriefcaseShare)_share;
                    // The display string packs the name, shared path and expiration date,
                    // separated by '#'. Member shares pack the name and UID instead.
                    _fDName = _fName + "#" + _s.getSharedPath() + "#" + _s.getExpirationDate();
                } else {
                    MemberBriefcaseShare _s = (MemberBriefcaseShare)_share;
                    _fDName = _fName + "#" + _s.getShareUID() + "";
                }

                //create CommonFileModel object, notice -> file model is in this case -> share collection
                _shares.add(new CommonFileModel(_fName, _fDName, hostModel.getId(), hostModel.getHost().getHostName(),
                        null, -1, _share.getShareUID(), "", true, 0, _ownerShare ? ((OwnerBriefcaseShare)_share).getCreationDate() : 0,
                        _ownerShare ? ((OwnerBriefcaseShare)_share).getExpirationDate() : 0, 0,
                        System.currentTimeMillis()));
            }
        }

        return _shares;
    }

    @Override
    protected void onStartT(MainPagerActivity context) {
        message = context.getString(R.string.wait) + " " + context.getString(R.string.share);
    }

    @Override
    protected void onSuccessT(MainPagerActivity context, List<CommonFileModel> result) {
        context.rebindSharesFilesList(result);
    }
}
