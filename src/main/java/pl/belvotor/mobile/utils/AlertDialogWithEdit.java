/*
 * Shows a dialog that cannot be dismissed without a button, with one text field, and reports the
 * result through an AAction. show() builds and displays the dialog, then disables OK and attaches
 * a TextWatcher. After each edit the watcher enables OK only while the text is non-empty and
 * contains none of the badValues characters. OK hides the soft keyboard and passes the trimmed
 * text to runOK, while Cancel passes the fixed cancelMessage to runCancel.
 */
package pl.belvotor.mobile.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import pl.belvotor.mobile.R;

public final class AlertDialogWithEdit {
  private final AAction action;
  private final Context context;
  private final String title;
  private final boolean passwordMode;
  /**
   * Characters that block confirmation; null means no character is rejected.
   */
  private final char[] badValues;
  private final String cancelMessage;
  
  public AlertDialogWithEdit(Context context, String title, boolean passwordMode,
      char[] badValues,
      String cancelMessage,
      AAction action) {
    this.context = context;
    this.title = title;
    this.passwordMode = passwordMode;
    this.badValues = badValues;
    this.cancelMessage = cancelMessage;
    this.action = action;
  }
  
  public void show() {
    AlertDialog.Builder _builder = new AlertDialog.Builder(context);
    final EditText _edit = new EditText(context);
    if (passwordMode) { 
      _edit.setInputType(InputType.TYPE_CLASS_TEXT |
          InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
    
    _builder.setTitle(title);
    _builder.setView(_edit);
    // With this off, back presses and outside taps do not close the dialog, so it ends only
    // through one of the two buttons and their callbacks.
    _builder.setCancelable(false);
    _builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) 
      {
        CommonHelper.hideSoftKeyboard(context);
        
        Editable _eEdit = _edit.getText();
        // Validation checks the untrimmed text, so input made only of spaces enables OK and
        // arrives here as an empty string.
        action.runOK(_eEdit == null ? "" : _eEdit.toString().trim());
      }
    });
    _builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() 
    {
      public void onClick(DialogInterface dialog, int id) 
      {
        action.runCancel(cancelMessage);
      }
    });
    final AlertDialog _dialog = _builder.create();
    _dialog.show();
    
    // getButton returns the button only once show() has created it, so this must follow show();
    // the field starts empty, so OK starts disabled.
    Button _b = _dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    if (_b != null) {
      _b.setEnabled(false);
    }
    _edit.addTextChangedListener(new TextWatcher() {
    
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        }
        
        // True when value contains at least one of the badValues characters; a null value or a
        // null list gives false.
        private boolean hasAnyValue(String value, char[] badValues) {
          boolean _result = false;
          
          if ((value != null) && (badValues != null)) {
            for(char c: badValues) {
              if (value.indexOf(c) > -1) {
                _result = true;
                break;
              }
            }
          }
          
          return _result;
        }
        
        @Override
        public void afterTextChanged(Editable s) {
          Button _b = _dialog.getButton(DialogInterface.BUTTON_POSITIVE);
          if (_b != null) {
            String _s = s == null ? "" : s.toString();
            long _sl = _s.length();
            // The enabled state changes only on transitions, so the toast appears once per switch
            // to disabled. Typing "a" enables OK; then adding a bad character disables it and
            // shows the toast. Clearing the field disables OK without a toast. Typing a bad
            // character into the empty field shows no toast, because OK is already disabled.
            if ((_sl == 0) && _b.isEnabled()) {
              _b.setEnabled(false);
            }
            else if (_sl > 0) {
              boolean _h = hasAnyValue(_s, badValues); 
              if (_h && _b.isEnabled()) {
                _b.setEnabled(false);
                CommonHelper.showToast(context, context.getString(R.string.illegal_character));
              }
              else if (!_h && !_b.isEnabled()) {
                _b.setEnabled(true);
              }
            }
          }
        }
    });
  }
}
