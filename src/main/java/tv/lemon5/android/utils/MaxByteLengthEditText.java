/*
 * An EditText whose input filter caps the text by its encoded byte length rather than its
 * character count, defaulting to 140 bytes in GBK. Every edit is checked against the text it would
 * produce, and inserted text is cut from its end until it fits. The byte length last computed is
 * exposed through len for other code to read. The hosting context must be an Activity, because
 * each constructor casts it and the trim tip is shown on it.
 */
package tv.lemon5.android.utils;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

import tv.lemon5.android.R;

//说明是最多输入140个英文字母，70个汉字。
public class MaxByteLengthEditText extends EditText {

	private int maxByteLength = 140;
    private String encoding = "GBK";
    
    public int len;
    
    private Activity _context;

    public MaxByteLengthEditText(Context context) {
        super(context);
        _context = (Activity)context;
        init();
    }

    public MaxByteLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = (Activity)context;
        init();
    }

    public MaxByteLengthEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        _context = (Activity)context;
        init();
    }

    /**
     * Replaces any filters set from XML attributes, such as maxLength, with the byte-length filter
     * alone.
     */
    public void init() {
        setFilters(new InputFilter[] { inputFilter });
    }

    public int getMaxByteLength() {
        return maxByteLength;
    }

    public void setMaxByteLength(int maxByteLength) {
        this.maxByteLength = maxByteLength;
    }

    public String getEncoding() {
        return encoding;
    }
    
    public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    private InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String resule = "Exception";
            try {
                boolean tooLong = false;
            	do {
                    // Builds the text as it would look after the edit: dest with the range
                    // dstart..dend replaced by the current source slice.
                    SpannableStringBuilder builder = new SpannableStringBuilder(dest).replace(dstart, dend, source.subSequence(start, end));
                    // In GBK a Chinese character counts 2 bytes and an ASCII letter counts 1. With
                    // a limit of 140, typing a 71st Chinese character gives 142 bytes, so it is
                    // trimmed away.
                    int len = builder.toString().getBytes(encoding).length;
                    //EditText和计算长度的回调函数关联起来，值传到EditText中供其他地方使用
                    setLen(len);
                    // Shorter insertions are tried one char at a time until the result fits or
                    // nothing is left to insert, showing a tip on each trim; a deletion is let through.
                    tooLong = len > maxByteLength && end > start;
                    if(tooLong) {
                    	end--;
                    	source = source.subSequence(start, end);
						// The tip gives maxByteLength/2 as the character limit, for example 70 for
						// 140.
						Prompt.showTips(_context, R.drawable.tips_error, "最多输入" + maxByteLength/2 + "个汉字," + maxByteLength + "个字母。");
                    }
                } while(tooLong);
                return source;
            } catch (UnsupportedEncodingException e) {
            }
            return resule;
        }
    };

}
