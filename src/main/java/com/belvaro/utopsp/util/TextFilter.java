/*
 * TextWatcher for numeric EditTexts that trims input after each change. It removes the character
 * before the cursor when temp, the sequence captured in beforeTextChanged, is longer than 10, or
 * when more than two characters follow the first dot. It then puts the cursor back one place to
 * the left.
 */
package com.belvaro.utopsp.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/************************* 限制EditText中输入内容的类 *********************************************************/
public class TextFilter implements TextWatcher {
	EditText mEditText;

	public TextFilter(EditText editText) {
		mEditText = editText;
	}

	private CharSequence temp;// 监听前的文本
	private int editStart;// 光标开始位置
	private int editEnd;// 光标结束位置

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		temp = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		editStart = mEditText.getSelectionStart();
		editEnd = mEditText.getSelectionEnd();
		// indexOf(".") > 0 ignores a dot in the first position. Typing "6" at the end of "3.45"
		// gives "3.456", which has three characters after the dot, so delete(4, 5) removes the
		// "6".
		if ((temp.length() > 10)
				|| ((s.toString().indexOf(".") > 0 && s.toString()
						.substring(s.toString().indexOf(".") + 1).length() > 2))) {// 判断文本长度是否超过10
																	// 或者 判断文本中的小数点后是否超过两位
			s.delete(editStart - 1, editEnd);// 删除多出的字符
			int tempSelection = editStart - 1;
			// setText fires this watcher again with the shortened text and resets the cursor, so
			// the saved position minus one is restored afterwards.
			mEditText.setText(s);
			mEditText.setSelection(tempSelection);// 恢复光标位置
		}
	}
}
