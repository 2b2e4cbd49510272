/*
 * Validates the group name while it is typed in the rename dialog. The captured text is checked
 * against a fixed character pattern and a 12-character limit. On failure a toast explains why, the
 * character before the cursor is removed and the cursor moves to the end. The EditText is read
 * through activity.groupNameEditText, so that field must be set before this watcher is attached.
 */
package cn.com.pelrara.publicinspect.im.group;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.Validator;

final class GroupNameTextWatcher implements TextWatcher {
    GroupNameTextWatcher(GroupInfoActivity groupInfoActivity) {
        activity = groupInfoActivity;
    }
    
    final GroupInfoActivity activity;
    
    private CharSequence temp;//监听前的文本
    private int selectionStart;//光标开始位置
    private int selectionEnd;//光标结束位置
    
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        temp = s;
    }
    
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }
    
    @Override
    public final void afterTextChanged(Editable s) {
        selectionStart = activity.groupNameEditText.getSelectionStart();
        selectionEnd = activity.groupNameEditText.getSelectionEnd();
        //正则表达式判断
        String regExpReturn = null;
        boolean isMatch = Validator.matches2(temp.toString(),
                "^[a-zA-Z0-9_\u4e00-\u9fa5\u3002\uff1b\uff0c\uff1a\u201c\u201d\uff08\uff09\u3001\uff01\uff1f\u300a\u300b.;,:'()/!?<>\r\n]+$");
        // A pattern failure takes precedence, so the length message appears only for text made of
        // allowed characters.
        if (isMatch == false) {
            regExpReturn = "名称只能由汉字、数字、字母、下划线组成，且不能为空";
        }
        else if (temp.length() > 12) {
            regExpReturn = "最大字数不能超过12";
        }
        // With the cursor at position 0 there is nothing before it to delete, so nothing is shown
        // or removed.
        if (regExpReturn != null && selectionStart > 0) {
            Toast.makeText(activity, regExpReturn, Toast.LENGTH_SHORT).show();
            //删除前一次输入的非法字符
            s.delete(selectionStart - 1, selectionEnd);
            // Setting the text resets the cursor, which is why it is moved explicitly below.
            activity.groupNameEditText.setText(s);
            //将光标移到末尾
            EditText editText = activity.groupNameEditText;
            try {
                Editable text = editText.getText();
                // A null text places the cursor at 0.
                Selection.setSelection(text, text != null ? text.length() : 0);
            } catch (Exception e) {
                LogUtil.e("[CommonUtil]", "moveToRightEdgeForEditText异常！", e);
            }
        }
    }
}
