/*
 * Caps the text of an EditText at a byte count measured in the gb2312 encoding, where a Chinese
 * character takes two bytes and an ASCII letter one. After every change the trimmed text is
 * encoded. When it exceeds the limit, a toast is shown and the full text is cut to the limit. The
 * cut text then replaces the field's content and the cursor is put back as near as possible to
 * where it was.
 */
package app.jalnenia.timeline.util2;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import app.jalnenia.timeline.R;
import app.ui.toast.ToastUtils;

import java.io.UnsupportedEncodingException;

/**
 * 限制输入长度(GBK字符结尾)监听
 *
 */
public class GbkLengthWatcher implements TextWatcher {
    /**
     * A limit in bytes, not characters: with 10, five Chinese characters or ten letters fit.
     */
    private int maxBytes = 0;
    private EditText editText = null;

    /**
     * 传递进去的是char，实际获取长度是基于byte
     *
     */
    public GbkLengthWatcher(int maxBytes, EditText editText) {
        this.maxBytes = maxBytes;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            Editable editable = editText.getText();
            String str = editText.getText().toString().trim();
            // Leading and trailing spaces are trimmed before counting, so they do not push the
            // text over the limit. The cut below, however, works on the untrimmed text.
            int len = str.getBytes("gb2312").length;
            if (len > maxBytes) {
                ToastUtils.INSTANCE.showText(editText.getContext(),
                        editText.getContext().getString(R.string.last_count, maxBytes), false);
                int selEndIndex = Selection.getSelectionEnd(editable);
                byte[] bytes = editable.toString().getBytes("gb2312");
                // Keeps the first maxBytes bytes of the full text. If the last decoded character
                // is neither Chinese nor a letter by ValidationUtils and differs from the original
                // text at that place (a split character), it is dropped as well.
                String newStr = decodeGb2312(copyBytes(bytes, 0, maxBytes));
                String endStr = String.valueOf(newStr.charAt(newStr.length() - 1));
                boolean isChinese = ValidationUtils.instance.containsChinese(endStr);
                boolean isLetter = ValidationUtils.instance.containsUppercaseOrLowercase(endStr);
                if (isChinese || isLetter || editable.toString().startsWith(newStr)) {
                    // setText calls this listener again with the shortened text.
                    editText.setText(newStr);
                } else {
                    editText.setText(newStr.substring(0, newStr.length() - 1));
                }
                editable = editText.getText();
                // Example: a cursor at 12 in text cut to 10 characters is moved to 10, the end.
                if (selEndIndex >= editable.length()) {
                    selEndIndex = editable.length();
                }
                Selection.setSelection(editable, selEndIndex);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解码
     *
     * @param bytes byte数组
     * @return 返回解码后的字符串
     */
    private String decodeGb2312(byte[] bytes) {
        String decodeStr = null;
        try {
            decodeStr = new String(bytes, "gb2312");
        } catch (UnsupportedEncodingException e) {
        }
        return decodeStr;
    }

    /**
     * 从原数组的from位置开始复制count个元素并返回
     *
     * @param original 原数组
     * @param from 复制的起始位置
     * @param count 复制的数量
     * @return 返回新的数组
     */
    private byte[] copyBytes(byte[] original, int from, int count) {
        // count must not exceed original.length minus from. That holds here because the full text
        // encodes to at least as many bytes as its trimmed form, which was already over maxBytes.
        byte[] result = new byte[count];
        System.arraycopy(original, from, result, 0, count);
        return result;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }



}
