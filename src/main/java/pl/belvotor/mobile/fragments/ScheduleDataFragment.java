package pl.belvotor.mobile.fragments;

import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obsadex.client.net.http.client.HttpClient;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.fragments.adapters.ScheduleDaysAdapter;
import pl.belvotor.mobile.fragments.adapters.ScheduleMinutesAdapter;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.referencedatatypes.R_String;
import pl.belvotor.mobile.utils.referencedatatypes.R_boolean;
import pl.belvotor.mobile.utils.referencedatatypes.R_int;
import pl.belvotor.mobile.utils.referencedatatypes.R_intArray;

/**
 * Schedule settings screen: picks when uploads run ("now", every N minutes, at an hour, or on a
 * day at an hour), stores each choice through the repository and asks MainPagerActivity to
 * reschedule.
 */
public final class ScheduleDataFragment extends BaseObsadexFragment {
    private Button btnExecute;
    private RadioGroup rg;
    /**
     * Stays 0 until the minutes spinner's first selection has been handled while that mode is
     * checked; later selections reschedule the timer.
     */
    private int countMinutes;
    /**
     * Same as countMinutes, for the day spinner.
     */
    private int countDay;
    /**
     * True while upload group ids are stored, i.e. the button acts as "stop". Only
     * refreshExecuteButton sets it.
     */
    boolean executing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_schedule_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Repository results come back through these holders because anonymous classes can only
        // capture final locals. They are checked right after getRepository returns.
        final R_String error = new R_String();
        final R_int choose = new R_int();
        final R_int minutes = new R_int();
        final R_intArray hour = new R_intArray();
        final R_int day = new R_int();
        final R_intArray dayHour = new R_intArray();
        getRepository(new AManagerRunnable<ObsadexRepository>() {

            @Override
            public void runError(Exception excpt) {
                error.setValue(excpt.getMessage());

            }

            @Override
            public void run(ObsadexRepository repo) {
                choose.setValue(repo.readScheduleChoose());
                minutes.setValue(repo.readScheduleMinutes());
                // A stored -1 means unset. The default index is written back, so later reads and
                // the spinner below see the same value.
                if (minutes.getValue() == -1) {
                    minutes.setValue(ScheduleMinutesAdapter.MINUTES.length);
                    repo.saveScheduleMinutes(minutes.getValue());
                }
                hour.setValue(repo.readScheduleHour());
                if (!hour.hasValue()) {
                    // Times are stored as {hour, minute}; the default is 15:00.
                    hour.setValue(new int[]{15, 0});
                    repo.saveScheduleHour(hour.getValue()[0], hour.getValue()[1]);
                }
                day.setValue(repo.readScheduleDay());
                // An unset day defaults to index 0, the first spinner entry.
                if (day.getValue() == -1) {
                    day.setValue(0);
                    repo.saveScheduleDay(day.getValue());
                }
                dayHour.setValue(repo.readScheduleDayHour());
                if (!dayHour.hasValue()) {
                    dayHour.setValue(new int[]{15, 0});
                    repo.saveScheduleDayHour(dayHour.getValue()[0], dayHour.getValue()[1]);
                }

            }
        });
        // If the first read fails, no view is wired up and btnExecute stays null, so
        // refreshExecuteButton does nothing.
        if (error.hasValue()) {
            logE("onViewCreated", error.getValue());
        } else {
            btnExecute = ((Button) view.findViewById(R.id.f_schedule_data_$b));
            btnExecute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder is shared with onViewCreated, so it is cleared before each reuse.
                    error.setValue(null);
                    final R_intArray gids = new R_intArray();
                    final R_boolean upload = new R_boolean();
                    getRepository(new AManagerRunnable<ObsadexRepository>() {

                                      @Override
                                      public void runError(Exception excpt) {
                                          error.setValue(excpt.getMessage());

                                      }

                                      @Override
                                      public void run(ObsadexRepository repo) {
                                          gids.setValue(repo.readGIDsDeviceUpload());
                                          // Any enabled media category counts as something to
                                          // upload; for "others" a non-null value is enough.
                                          upload.setValue(repo.readUploadContacts() || repo.readUploadMessages() || repo.readUploadPhotos() || repo.readUploadVideos()
                                                  || repo.readUploadImages() || repo.readUploadMovies() || repo.readUploadMusic() || (repo.readUploadOthers() != null));
                                      }
                                  }
                    );
                    if (error.hasValue()) {
                        logE("onViewCreated : BTN_EXECUTE : onClick", error.getValue());
                    } else if (!gids.hasValue()) {
                        if (upload.getValue() && getActivity() instanceof MainPagerActivity) {
                            ((MainPagerActivity) getActivity()).uploadAllMedia(StateManager.getInstance().getNextSequence());
                        } else {
                            CommonHelper.showToast(getActivity(), getActivity().getString(R.string.schedule_data_no_data));
                        }
                    } else {
                        // Below API 11 the aborts run on the calling thread. From API 11 they run
                        // on a separate thread, but this loop still waits for it, polling every
                        // 100 ms and ignoring interrupts. The stored ids are therefore cleared
                        // only after every abort has been issued.
                        if (Build.VERSION.SDK_INT < 11) {
                            for (int gid : gids.getValue()) {
                                HttpClient.abortGroupRequest(gid);
                            }
                        } else {
                            Thread t = new Thread() {
                                @Override
                                public void run() {
                                    for (int gid : gids.getValue()) {
                                        HttpClient.abortGroupRequest(gid);
                                    }
                                }
                            };
                            t.start();
                            while (t.isAlive()) {
                                try {
                                    Thread.sleep(100L);
                                } catch (InterruptedException e2) {
                                }
                            }
                        }
                        getRepository(new AManagerRunnable<ObsadexRepository>() {

                            @Override
                            public void runError(Exception excpt) {
                                logE("onViewCreated : BTN_EXECUTE : onClick : ABORT_GROUP_REQUESTS", excpt.getMessage());

                            }

                            @Override
                            public void run(ObsadexRepository repo) {
                                // Clearing the ids marks the upload as stopped.
                                // refreshExecuteButton treats null as idle.
                                repo.saveGIDsDeviceUpload(null);
                            }

                        });
                    }
                }
            });
            rg = ((RadioGroup) view.findViewById(R.id.f_schedule_data_$rg));
            // Stored codes: 1 minutes, 2 hour, 3 day. Any other value, including the -1 saved for
            // "now", checks "now".
            switch (choose.getValue()) {
                case 1:
                    rg.check(R.id.f_schedule_data_$rb_minutes);
                    break;
                case 2:
                    rg.check(R.id.f_schedule_data_$rb_hour);
                    break;
                case 3:
                    rg.check(R.id.f_schedule_data_$rb_day);
                    break;
                default:
                    rg.check(R.id.f_schedule_data_$rb_now);
                    break;
            }
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int choose;
                    switch (checkedId) {
                        case R.id.f_schedule_data_$rb_now:
                            // "now" is saved as -1, which the default branch above maps back to
                            // "now".
                            choose = -1;
                            break;
                        case R.id.f_schedule_data_$rb_minutes:
                            choose = 1;
                            break;
                        case R.id.f_schedule_data_$rb_hour:
                            choose = 2;
                            break;
                        case R.id.f_schedule_data_$rb_day:
                            choose = 3;
                            break;
                        default:
                            choose = -1;
                            break;
                    }
                    // Execute is usable only in "now" mode, or while an upload runs so it can be
                    // stopped.
                    btnExecute.setEnabled(choose == -1 || executing);
                    error.setValue(null);
                    final R_boolean saved = new R_boolean();
                    final int tempChoose = choose;
                    getRepository(new AManagerRunnable<ObsadexRepository>() {

                        @Override
                        public void runError(Exception excpt) {
                            error.setValue(excpt.getMessage());

                        }

                        @Override
                        public void run(ObsadexRepository repo) {
                            saved.setValue(repo.saveScheduleChoose(tempChoose));
                        }
                    });
                    // The timer is rescheduled only after the new mode has been saved. A failed
                    // save shows a toast and leaves the timer as it was.
                    if (error.hasValue()) {
                        logE("onViewCreated : RG : onCheckedChange", error.getValue());
                    } else if (!saved.getValue()) {
                        CommonHelper.showToast(getActivity(), getString(R.string.preference_saving_problem));
                    } else if (getActivity() instanceof MainPagerActivity) {
                        ((MainPagerActivity) getActivity()).scheduleTimer(StateManager.getInstance().getNextSequence());
                    }
                }
            });
            Spinner sp = (Spinner) view.findViewById(R.id.f_schedule_data_$sp_minutes);
            sp.setAdapter(new ScheduleMinutesAdapter(getActivity()));
            // The stored value is used directly as the adapter position.
            sp.setSelection(minutes.getValue());
            // Kind 0 saves the selection as the minutes setting.
            sp.setOnItemSelectedListener(new TimeSelectedListener(0));

            ((TextView) view.findViewById(R.id.f_schedule_data_$te_hour)).setText(getTimeWith0(hour.getValue()[0]) + ":" + getTimeWith0(hour.getValue()[1]));
            ((TextView) view.findViewById(R.id.f_schedule_data_$te_hour)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    error.setValue(null);
                    // Read fresh so the picker opens on the last saved time, not the one loaded
                    // when the view was created.
                    final R_intArray hour = new R_intArray();
                    getRepository(new AManagerRunnable<ObsadexRepository>() {

                        @Override
                        public void runError(Exception excpt) {
                            error.setValue(excpt.getMessage());

                        }

                        @Override
                        public void run(ObsadexRepository repo) {
                            hour.setValue(repo.readScheduleHour());

                        }
                    });
                    if (error.hasValue()) {
                        logE("onViewCreated : HOUR : onClick", error.getValue());
                    } else {
                        // Kind 0 writes the hour setting and refreshes the hour text view.
                        TimeListener tl = new TimeListener(R.id.f_schedule_data_$te_hour, 0);
                        TimePickerFragment timePickerFragment = new TimePickerFragment(hour.getValue(), tl);
                        timePickerFragment.show(getActivity().getSupportFragmentManager(), "Hour picker");
                    }
                }
            });

            sp = (Spinner) view.findViewById(R.id.f_schedule_data_$sp_day);
            sp.setAdapter(new ScheduleDaysAdapter(getActivity()));
            sp.setSelection(day.getValue());
            // Kind 1 saves the selection as the day setting.
            sp.setOnItemSelectedListener(new TimeSelectedListener(1));

            ((TextView) view.findViewById(R.id.f_schedule_data_$te_day)).setText(getTimeWith0(dayHour.getValue()[0]) + ":" + getTimeWith0(dayHour.getValue()[1]));
            ((TextView) view.findViewById(R.id.f_schedule_data_$te_day)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    error.setValue(null);
                    final R_intArray dayHour = new R_intArray();
                    getRepository(new AManagerRunnable<ObsadexRepository>() {

                        @Override
                        public void runError(Exception excpt) {
                            error.setValue(excpt.getMessage());

                        }

                        @Override
                        public void run(ObsadexRepository repo) {
                            dayHour.setValue(repo.readScheduleDayHour());

                        }
                    });
                    if (error.hasValue()) {
                        logE("onViewCreated : DAY_HOUR : onClick", error.getValue());
                    } else {
                        // Kind 1 writes the day-hour setting and refreshes the day text view.
                        TimeListener tl = new TimeListener(R.id.f_schedule_data_$te_day, 1);
                        TimePickerFragment timePickerFragment = new TimePickerFragment(dayHour.getValue(), tl);
                        timePickerFragment.show(getActivity().getSupportFragmentManager(), "Hour picker");
                    }
                }
            });

            setHasOptionsMenu(true);
        }
    }

    /**
     * Saves a time picked in the dialog. id is the TextView to update; kind 0 targets the hour
     * setting, anything else the day-hour setting.
     */
    private class TimeListener implements TimePickerDialog.OnTimeSetListener {

        final int id;
        final int kind;

        public TimeListener(int id, int kind) {
            this.id = id;
            this.kind = kind;
        }

        @Override
        public void onTimeSet(TimePicker view, final int hourOfDay, final int minute) {
            final R_String error = new R_String();
            final R_boolean saved = new R_boolean();
            getRepository(new AManagerRunnable<ObsadexRepository>() {

                @Override
                public void runError(Exception excpt) {
                    error.setValue(excpt.getMessage());

                }

                @Override
                public void run(ObsadexRepository repo) {
                    // Only a successful save updates the label and may reschedule.
                    saved.setValue((kind == 0) ? repo.saveScheduleHour(hourOfDay, minute) : repo.saveScheduleDayHour(hourOfDay, minute));
                }
            });
            if (error.hasValue()) {
                logE("onTimeSet", error.getValue());
            } else if (!saved.getValue()) {
                CommonHelper.showToast(getActivity(), getString(R.string.preference_saving_problem));
            } else if (getActivity() instanceof MainPagerActivity) {
                ((TextView) getActivity().findViewById(id)).setText(getTimeWith0(hourOfDay) + ":" + getTimeWith0(minute));
                // Reschedule only when the edited time belongs to the mode that is checked.
                // Editing the day time while "hour" is active only stores it.
                switch (rg.getCheckedRadioButtonId()) {
                    case R.id.f_schedule_data_$rb_hour:
                        if (kind == 0) {
                            ((MainPagerActivity) getActivity()).scheduleTimer(StateManager.getInstance().getNextSequence());
                        }
                        break;
                    case R.id.f_schedule_data_$rb_day:
                        if (kind == 1) {
                            ((MainPagerActivity) getActivity()).scheduleTimer(StateManager.getInstance().getNextSequence());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Saves a spinner position. Kind 0 stores it as the minutes setting, anything else as the day
     * setting.
     */
    private class TimeSelectedListener implements AdapterView.OnItemSelectedListener {
        private final int kind;

        public TimeSelectedListener(int kind) {
            this.kind = kind;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, final int position,
                                   long id) {
            final R_String error = new R_String();
            final R_boolean saved = new R_boolean();
            getRepository(new AManagerRunnable<ObsadexRepository>() {

                                      @Override
                                      public void runError(Exception excpt) {
                                          error.setValue(excpt.getMessage());

                                      }

                                      @Override
                                      public void run(ObsadexRepository repo) {
                                          saved.setValue((kind == 0) ? repo.saveScheduleMinutes(position) : repo.saveScheduleDay(position));
                                      }
                                  }

            );
            if (error.hasValue()) {
                logE("onViewCreated", error.getValue());
            } else if (!saved.getValue()) {
                CommonHelper.showToast(getActivity(), getString(R.string.preference_saving_problem));
            } else if (getActivity() instanceof MainPagerActivity) {
                switch (rg.getCheckedRadioButtonId()) {
                    case R.id.f_schedule_data_$rb_minutes:
                        // the first selection after the spinner is set up does not reschedule
                        if (kind == 0 && countMinutes > 0) {
                            ((MainPagerActivity) getActivity()).scheduleTimer(StateManager.getInstance().getNextSequence());
                        }
                        break;
                    case R.id.f_schedule_data_$rb_day:
                        // Same guard as for minutes: the day spinner's first handled selection
                        // does not reschedule.
                        if (kind == 1 && countDay > 0) {
                            ((MainPagerActivity) getActivity()).scheduleTimer(StateManager.getInstance().getNextSequence());
                        }
                        break;
                    default:
                        break;
                }
                if (kind == 0) {
                    countMinutes = 1;
                } else {
                    countDay = 1;
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Pads to two digits for the HH:MM labels, e.g. 7 gives "07" and 15 gives "15".
     */
    private String getTimeWith0(int time) {
        return (time < 10) ? "0" + time : Integer.toString(time);
    }

    /**
     * Syncs the button with the stored group ids. With none it shows "execute now" and is enabled
     * only in "now" mode. With ids present it shows "stop" and is always enabled. Does nothing
     * until onViewCreated has set up the button.
     */
    public void refreshExecuteButton() {
        if (btnExecute != null) {
            final R_String error = new R_String();
            final R_boolean noGids = new R_boolean();
            getRepository(new AManagerRunnable<ObsadexRepository>() {

                @Override
                public void runError(Exception excpt) {
                    error.setValue(excpt.getMessage());

                }

                @Override
                public void run(ObsadexRepository repo) {
                    noGids.setValue(repo.readGIDsDeviceUpload() == null);
                }
            });
            if (error.hasValue()) {
                logE("refreshExecuteButton", error.getValue());
            } else if (noGids.getValue()) {
                executing = false;
                btnExecute.setText(getActivity().getString(R.string.schedule_data_execute_now));
                if (rg.getCheckedRadioButtonId() == R.id.f_schedule_data_$rb_now) {
                    // The enabled state is changed only when it differs.
                    if (!btnExecute.isEnabled()) {
                        btnExecute.setEnabled(true);
                    }
                } else if (btnExecute.isEnabled()) {
                    btnExecute.setEnabled(false);
                }
            } else {
                executing = true;
                btnExecute.setText(getActivity().getString(R.string.schedule_data_execute_stop));
                if (!btnExecute.isEnabled()) {
                    btnExecute.setEnabled(true);
                }
            }
        }
    }
}
