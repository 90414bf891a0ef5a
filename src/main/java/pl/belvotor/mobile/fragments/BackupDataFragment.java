/*
 * Shows the backup settings screen: seven checkboxes for fixed data categories and an "others"
 * checkbox with a chosen file or folder, each mirrored to ObsadexRepository settings.
 * onViewCreated reads all stored values in one repository callback, sets the checkboxes, then
 * attaches listeners so that each later toggle is written straight back. The others path lives in
 * uploadPath, which the picker button opens FileDialog at and onActivityResult replaces with the
 * picked path before saving it. Repository failures are collected into an R_String from the
 * callback and logged rather than shown.
 */
package pl.belvotor.mobile.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lamerman.FileDialog;

import java.io.File;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.utils.referencedatatypes.R_String;
import pl.belvotor.mobile.utils.referencedatatypes.R_boolean;

public final class BackupDataFragment extends BaseObsadexFragment {
    /**
     * Last path chosen for the others category; kept while the box is unchecked so rechecking
     * restores it.
     */
    private String uploadPath;
    private CheckBox cbOthers;
    /**
     * Opens the file picker; enabled only while cbOthers is checked.
     */
    private Button btnChecked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(R.layout.f_backup_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Anonymous callbacks cannot assign local variables, so results are passed out through
        // these final holder objects.
        final R_String error = new R_String();
        final R_boolean uploadContacts = new R_boolean();
        final R_boolean uploadMessages = new R_boolean();
        final R_boolean uploadPhotos = new R_boolean();
        final R_boolean uploadVideos = new R_boolean();
        final R_boolean uploadImages = new R_boolean();
        final R_boolean uploadMovies = new R_boolean();
        final R_boolean uploadMusic = new R_boolean();
        final R_String uploadOthers = new R_String();
        getRepository(new AManagerRunnable<ObsadexRepository>() {
            @Override
            public void runError(Exception e) {
                error.setValue(e.getMessage());
            }

            @Override
            public void run(ObsadexRepository r) {
                uploadContacts.setValue(r.readUploadContacts());
                uploadMessages.setValue(r.readUploadMessages());
                uploadPhotos.setValue(r.readUploadPhotos());
                uploadVideos.setValue(r.readUploadVideos());
                uploadImages.setValue(r.readUploadImages());
                uploadMovies.setValue(r.readUploadMovies());
                uploadMusic.setValue(r.readUploadMusic());
                uploadOthers.setValue(r.readUploadOthers());
            }
        });
        // The holders are read as soon as getRepository returns, so this code depends on run or
        // runError having finished by then; on error no listeners are attached and the screen
        // stays inert.
        if (error.hasValue()) {
            logE("onViewCreated", error.getValue());
        } else {
            // Each box is set before its listener is attached so that loading the stored value
            // does not trigger a save of that same value.
            CheckBox cb = (CheckBox) view.findViewById(R.id.f_backup_data_$cb_contacts);
            cb.setChecked(uploadContacts.getValue());
            // The number picks the save call in OnCheckedListener; contacts use 6 even though they
            // are set up first.
            cb.setOnCheckedChangeListener(new OnCheckedListener(6));
            cb = (CheckBox) view.findViewById(R.id.f_backup_data_$cb_smsmms);
            cb.setChecked(uploadMessages.getValue());
            cb.setOnCheckedChangeListener(new OnCheckedListener(0));
            cb = (CheckBox) view.findViewById(R.id.f_backup_data_$cb_photos);
            cb.setChecked(uploadPhotos.getValue());
            cb.setOnCheckedChangeListener(new OnCheckedListener(1));
            cb = (CheckBox) view.findViewById(R.id.f_backup_data_$cb_videos);
            cb.setChecked(uploadVideos.getValue());
            cb.setOnCheckedChangeListener(new OnCheckedListener(2));
            cb = (CheckBox) view.findViewById(R.id.f_backup_data_$cb_images);
            cb.setChecked(uploadImages.getValue());
            cb.setOnCheckedChangeListener(new OnCheckedListener(3));
            cb = (CheckBox) view.findViewById(R.id.f_backup_data_$cb_movies);
            cb.setChecked(uploadMovies.getValue());
            cb.setOnCheckedChangeListener(new OnCheckedListener(4));
            cb = (CheckBox) view.findViewById(R.id.f_backup_data_$cb_music);
            cb.setChecked(uploadMusic.getValue());
            cb.setOnCheckedChangeListener(new OnCheckedListener(5));
            String path = uploadOthers.getValue();
            cbOthers = (CheckBox) view.findViewById(R.id.f_backup_data_$cb_others);
            // A null stored path means the others category is off; any non-null path turns it on
            // and is shown after the label.
            if (path == null) {
                cbOthers.setChecked(false);
                cbOthers.setText(getString(R.string.backup_data_others));
            } else {
                cbOthers.setChecked(true);
                cbOthers.setText(getString(R.string.backup_data_others) + ": " + path);
                uploadPath = path;
            }
            // This listener reads btnChecked, which is assigned further down; the initial
            // setChecked above runs before the listener is registered, so it does not fire before
            // btnChecked exists.
            cbOthers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                    btnChecked.setEnabled(isChecked);
                    if (isChecked) {
                        // Checking restores the remembered path in the label if there is one;
                        // unchecking shows the bare label but keeps uploadPath.
                        if (uploadPath != null) {
                            cbOthers.setText(getString(R.string.backup_data_others) + ": " + uploadPath);
                        } else {
                            cbOthers.setText(getString(R.string.backup_data_others));
                        }
                    } else {
                        cbOthers.setText(getString(R.string.backup_data_others));
                    }

                    // The holder is shared by every toggle, so it is cleared first and only this
                    // save's failure gets logged.
                    error.setValue(null);
                    getRepository(new AManagerRunnable<ObsadexRepository>() {
                        @Override
                        public void runError(Exception e) {
                            error.setValue(e.getMessage());
                        }

                        @Override
                        public void run(ObsadexRepository r) {
                            // Unchecking stores null, which onViewCreated later reads as off;
                            // checking stores the remembered path, which may itself be null if
                            // none was picked yet.
                            r.saveUploadOthers(isChecked ? uploadPath : null);
                        }
                    });

                    if (error.hasValue()) {
                        logE("onViewCreated : B_OTHERS", error.getValue());
                    }
                }
            });
            btnChecked = (Button) view.findViewById(R.id.f_backup_data_$b);
            // Matches the button to the restored checkbox state, because the others listener only
            // updates it on later changes.
            btnChecked.setEnabled(cbOthers.isChecked());
            btnChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FileDialog.class);

                    final File startPath;
                    // Starts from external storage when no path is remembered, otherwise from the
                    // saved one.
                    if (uploadPath == null) {
                        startPath = Environment.getExternalStorageDirectory();
                    } else {
                        startPath = new File(uploadPath);
                    }
                    // Falls back to / if external storage is unavailable, and opens a saved file's
                    // parent folder: a remembered /sdcard/docs/a.txt that exists as a file starts
                    // at /sdcard/docs, while a directory or a path that no longer exists is passed
                    // unchanged.
                    intent.putExtra("START_PATH", (startPath == null) ? "/" : (startPath.isFile()) ? startPath.getParent() : startPath.getPath());
                    intent.putExtra("CAN_SELECT_FILE", true);
                    intent.putExtra("CAN_SELECT_DIR", true);
                    intent.putExtra("SELECTION_MODE", 1);
                    startActivityForResult(intent, 0);
                }
            });
            // Requested only when the settings loaded without error.
            setHasOptionsMenu(true);

        }
    }

    @Override
    public synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful picker result is accepted whatever the request code; the new path is
        // shown and saved at once, but the checkbox's checked state is left as it is.
        if (resultCode == Activity.RESULT_OK) {
            uploadPath = data.getStringExtra("RESULT_PATH");
            cbOthers.setText(getString(R.string.backup_data_others) + ": " + uploadPath);
            final R_String error = new R_String();
            getRepository(new AManagerRunnable<ObsadexRepository>() {
                @Override
                public void runError(Exception e) {
                    error.setValue(e.getMessage());
                }

                @Override
                public void run(ObsadexRepository r) {
                    r.saveUploadOthers(uploadPath);
                }
            });

            if (error.hasValue()) {
                logE("onActivityResult", error.getValue());
            }
        }
    }

    /**
     * Saves one category flag on toggle; index 0 to 6 maps to messages, photos, videos, images,
     * movies, music and contacts, and any other index saves nothing because the switch has no
     * default.
     */
    private class OnCheckedListener implements CompoundButton.OnCheckedChangeListener {
        private final int index;

        public OnCheckedListener(int index) {
            this.index = index;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean checked) {
            final R_String error = new R_String();
            getRepository(new AManagerRunnable<ObsadexRepository>() {
                @Override
                public void runError(Exception e) {
                    error.setValue(e.getMessage());
                }

                @Override
                public void run(ObsadexRepository r) {
                    switch (index) {
                        case 0:
                            r.saveUploadMessages(checked);
                            break;
                        case 1:
                            r.saveUploadPhotos(checked);
                            break;
                        case 2:
                            r.saveUploadVideos(checked);
                            break;
                        case 3:
                            r.saveUploadImages(checked);
                            break;
                        case 4:
                            r.saveUploadMovies(checked);
                            break;
                        case 5:
                            r.saveUploadMusic(checked);
                            break;
                        case 6:
                            r.saveUploadContacts(checked);
                            break;
                    }
                }
            });

            // Failures are only logged; the checkbox keeps its new state on screen either way.
            if (error.hasValue()) {
                logE("onCheckedChanged", error.getValue());
            }
        }
    }
}
