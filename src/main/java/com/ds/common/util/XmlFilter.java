package com.ds.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XmlFilter {
	public XmlFilter() {
	}

	/*非法字符标识：onlyWord = true 只过滤word文档；
	  onlyWord = false 过滤所有字符。
	 */
	public String filterIllegalCharacter(String strText,boolean onlyWord){
		// With onlyWord set, the text is filtered only when it looks like Word-generated markup;
		// otherwise it is returned unchanged.
		if(!onlyWord || strText == null)
			return filter(strText);
		else
		{
			if(judgeWord(strText))
				return filter(strText);
			else
				return strText;
		}
	}

	/**
	 * 判断是否为word文档说明：
     * 如果包含有class="MsoNormal"、class=MsoNormal、mso-字符串则认为是word文档格式
	 * @param strText
	 * @return
	 */
	private boolean judgeWord(String strText)
	{
		// Matches an opening tag carrying class="MsoNormal" (quotes optional) or an attribute or
		// style text beginning with mso-.
		String regEx = "((?i)<\\w[^>]*(( class=\"?MsoNormal\"?)|(=\"mso-)|( mso-)))";
		Pattern p = Pattern.compile(regEx,Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(strText);
		if(m.find())
			return true;
		else
			return false;
	}

	/**
	 * 用空格替换非法字符
	 * @param strText
	 * @return
	 */
	private String filter(String strText){
		// Null or blank-only input returns "", so whitespace-only text is not kept.
		if(strText == null || strText.trim().length()==0 )
			return "";
		// Checked by code point, so a surrogate pair is kept as one character and a lone surrogate
		// becomes a space.
		StringBuffer sb = new StringBuffer(strText.length());
		for(int i=0;i<strText.length();i+=Character.charCount(strText.codePointAt(i)))
		{
			int ch = strText.codePointAt(i);

			if(!isChar(ch))
				sb.append(" ");
			else
				sb.appendCodePoint(ch);
		}
		return sb.toString();
	}

	/**
	* 判断字符是否是xml1.0标准合法字符
	*/
   private boolean isChar(int ucs4char)
   {
       if((ucs4char >= 0x20 && ucs4char <= 0xd7ff) ||
               (ucs4char == 0xa)            ||
               (ucs4char == 0x09)            ||
               (ucs4char == 0x0d)            || 
               (ucs4char >= 0xe000 && ucs4char <= 0xfffd) ||
               (ucs4char >= 0x10000 && ucs4char <= 0x10ffff))
            return true;
       else
           return false;
   }

   /**
    * 测试
    * @param args
    */
    public static void main(String[] args){
	}
}
