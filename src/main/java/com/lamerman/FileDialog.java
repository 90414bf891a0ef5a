/*
 * Android screen that browses the local file system from a start folder and returns one chosen
 * path to the calling activity. onCreate reads the options, wires the buttons and shows the first
 * folder. showDir fills the list and the rows list in step, so a clicked position finds its File
 * in rows. The fields currentDir and selected are shared by every handler: showDir and
 * onListItemClick set them, refreshSelection shows them, and the select button and create panel
 * read them to build the result through finishWithPath.
 */
package com.lamerman;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import pl.belvotor.mobile.R;

/**
 * Local file chooser. The starting intent carries START_PATH, CAN_SELECT_FILE, CAN_SELECT_DIR and
 * SELECTION_MODE (0 create, 1 open); the chosen path comes back as RESULT_PATH in that same intent
 * with RESULT_OK, so the caller's own extras come back too. Leaving without a choice gives
 * RESULT_CANCELED.
 */
public class FileDialog extends ListActivity
{
	private static final String START_PATH = "START_PATH";
	private static final String CAN_SELECT_FILE = "CAN_SELECT_FILE";
	private static final String CAN_SELECT_DIR = "CAN_SELECT_DIR";
	private static final String SELECTION_MODE = "SELECTION_MODE";
	private static final String RESULT_PATH = "RESULT_PATH";

	/** SELECTION_MODE value: only an existing file or folder may be chosen, no new name. */
	private static final int MODE_OPEN = 1;

	private static final String ROOT = "/";
	private static final String ITEM_NAME = "name";
	private static final String ITEM_ICON = "icon";

	private boolean canSelectFile;
	private boolean canSelectDir;

	private TextView tvPath;
	private LinearLayout llSelect;
	private LinearLayout llCreate;
	private EditText teFileName;
	private Button bSelect;

	private File currentDir;
	/** What the select button returns; null while nothing can be chosen. */
	private File selected;
	/** The file behind each list row; null for the parent row. */
	private final List<File> rows = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content is set, so this call stays ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_file_dialog);
		// Whatever way the dialog is left without a choice, the caller sees a cancel.
		setResult(RESULT_CANCELED, getIntent());

		// With no extras, files can be chosen and folders cannot. The mode defaults to 0, and
		// every value other than MODE_OPEN leaves the new-file button enabled.
		canSelectFile = getIntent().getBooleanExtra(CAN_SELECT_FILE, true);
		canSelectDir = getIntent().getBooleanExtra(CAN_SELECT_DIR, false);
		final int _mode = getIntent().getIntExtra(SELECTION_MODE, 0);

		final View _title = findViewById(R.id.a_file_dialog_$title);
		((TextView) _title.findViewById(R.id.f_window_title_$tv)).setText(canSelectFile ? R.string.choose_file : R.string.choose_path);

		tvPath = (TextView) findViewById(R.id.a_file_dialog_$tv_path);
		llSelect = (LinearLayout) findViewById(R.id.a_file_dialog_$ll0);
		llCreate = (LinearLayout) findViewById(R.id.a_file_dialog_$ll1);
		teFileName = (EditText) findViewById(R.id.a_file_dialog_$te_fName);
		bSelect = (Button) findViewById(R.id.a_file_dialog_$b_select);
		final Button _bNew = (Button) findViewById(R.id.a_file_dialog_$b_new);

		bSelect.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The button is also disabled while nothing is selected, so a null selection never
				// finishes the dialog.
				if (selected != null)
					finishWithPath(selected.getPath());
			}
		});

		// A new file can only be named in create mode.
		_bNew.setEnabled(_mode != MODE_OPEN);
		_bNew.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The panel always opens with an empty name, and the select row is hidden while
				// the name is typed.
				teFileName.setText("");
				llSelect.setVisibility(View.GONE);
				llCreate.setVisibility(View.VISIBLE);
				teFileName.requestFocus();
			}
		});

		findViewById(R.id.a_file_dialog_$b_cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Going back keeps the typed text and leaves the current selection as it was; the
				// next press of new clears the text.
				llCreate.setVisibility(View.GONE);
				llSelect.setVisibility(View.VISIBLE);
			}
		});

		findViewById(R.id.a_file_dialog_$b_create).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An empty name does nothing. The name is resolved against the folder being
				// browsed, e.g. folder /x and name a.txt give /x/a.txt; whether that file already
				// exists is not checked here.
				if (teFileName.getText().length() > 0)
					finishWithPath(new File(currentDir, teFileName.getText().toString()).getPath());
			}
		});
		// The dialog opens on the select row; the create panel appears only through the new
		// button.
		llCreate.setVisibility(View.GONE);

		final String _startPath = getIntent().getStringExtra(START_PATH);
		// A missing START_PATH, or one that is not a readable folder, falls back to "/"; e.g. a
		// start path naming a file opens at the root.
		File _start = new File(_startPath == null ? ROOT : _startPath);
		if (!_start.isDirectory() || !_start.canRead())
			_start = new File(ROOT);
		showDir(_start);
	}

	/**
	 * Lists dir: the parent row first (except at the root), then folders, then files (only when
	 * files can be chosen), each group by name ignoring case. A folder that can be chosen is the
	 * selection as soon as it is shown.
	 */
	private void showDir(File dir)
	{
		// Entering a folder drops any file chosen in the previous one. With canSelectDir the
		// folder itself becomes the choice; otherwise nothing is selected until a file is clicked.
		currentDir = dir;
		selected = canSelectDir ? dir : null;
		refreshSelection();

		// rows and _items get one entry each in the same order, so adapter position i and rows
		// index i name the same entry; adding to one list without the other would send clicks to
		// the wrong file.
		rows.clear();
		final List<HashMap<String, Object>> _items = new ArrayList<HashMap<String, Object>>();
		// Only the root has no parent, so only the root listing has no parent row.
		if (dir.getParentFile() != null)
		{
			rows.add(null);
			_items.add(item(getString(R.string.dots), R.drawable.ico_item_folder_up));
		}

		// listFiles gives null when the folder cannot be listed; the empty array then shows just
		// the parent row.
		File[] _files = dir.listFiles();
		if (_files == null)
			_files = new File[0];
		Arrays.sort(_files, new Comparator<File>()
		{
			@Override
			public int compare(File f1, File f2)
			{
				// Folders sort before files, then names ignore case, e.g. folder "b", then
				// "A.txt", then "c.txt".
				if (f1.isDirectory() != f2.isDirectory())
					return f1.isDirectory() ? -1 : 1;
				return f1.getName().compareToIgnoreCase(f2.getName());
			}
		});
		// Folders are always listed so the user can move through them, even when only files can be
		// chosen; files are left out when canSelectFile is false.
		for (File _f : _files)
		{
			if (_f.isDirectory())
			{
				rows.add(_f);
				_items.add(item(_f.getName(), R.drawable.ico_item_folder));
			}
			else if (canSelectFile)
			{
				rows.add(_f);
				_items.add(item(_f.getName(), R.drawable.ext_default));
			}
		}

		// The key and id arrays pair name with the text view and icon with the image view,
		// matching the keys item puts in each map.
		setListAdapter(new SimpleAdapter(this, _items, R.layout.i_folder,
				new String[] { ITEM_NAME, ITEM_ICON }, new int[] { R.id.i_folder_$tv, R.id.i_folder_$iv }));
	}

	private static HashMap<String, Object> item(String name, int iconId)
	{
		final HashMap<String, Object> _item = new HashMap<String, Object>();
		_item.put(ITEM_NAME, name);
		_item.put(ITEM_ICON, iconId);
		return _item;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// position indexes rows directly, which holds because showDir added the parent row and
		// every shown entry to both lists.
		final File _file = rows.get(position);
		if (_file == null)
		{
			showDir(currentDir.getParentFile());
		}
		else if (_file.isDirectory())
		{
			// An unreadable folder is not entered: a short toast names it, and the listing and
			// selection stay as they were.
			if (_file.canRead())
				showDir(_file);
			else
				Toast.makeText(this, "[" + _file.getName() + "] " + getString(R.string.directory_cant_read), Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Clicking a file only selects it; the dialog ends when the select button is pressed.
			selected = _file;
			refreshSelection();
		}
	}

	/**
	 * The path line shows the selection, or the folder being browsed while nothing is selected.
	 */
	private void refreshSelection()
	{
		bSelect.setEnabled(selected != null);
		// E.g. browsing /x with a.txt clicked shows the location label followed by /x/a.txt; with
		// nothing selected it shows /x.
		tvPath.setText(getString(R.string.location) + ": " + (selected != null ? selected : currentDir).getPath());
	}

	private void finishWithPath(String path)
	{
		// The result travels in the starting intent, so the caller reads RESULT_PATH next to the
		// extras it sent. setResult must come before finish for the result to reach the caller.
		getIntent().putExtra(RESULT_PATH, path);
		setResult(RESULT_OK, getIntent());
		finish();
	}
}
