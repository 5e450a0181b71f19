/*
 * String, file and servlet-request helpers in a class that holds no fields, so the instance
 * methods keep nothing between calls. A small bracketed text format links several of them:
 * convertTwoArray and writeCompInfo turn a String[][] into CRLF-separated lines of "[cell]"
 * entries, and readCompInfo reads it back through readByteStream, convertOneArray,
 * getEditStringArray, getColumnNum and setColumnData. The request readers set UTF-8 on the request
 * before fetching a parameter and normalise the value with getValue. Some of them can also pass it
 * through sql_inj and the same angle-bracket escaping that filterXSS uses. The file helpers catch
 * their exceptions and report failure with false, null or an empty string, logging most of them
 * through LogWriter.
 */
package com.ds.common.util;

import com.ds.common.log.LogWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class Convert {
  public Convert() {
  }

  /**
   * Builds six characters from nextInt(103), which yields 0 to 102. Any value outside 49–56, 66–70
   * and 98–102 is drawn again, so each character is one of '1'–'8', 'B'–'F' or 'b'–'f'.
   */
  public static String getRondomColor() {
    int iLength = 6;
    Random random = new Random();
    String strRandom = "";
    int iValue = 0;
    for (int i = 0; i < iLength; i++) {
      iValue = random.nextInt( 103);
      while ( (iValue >= 71 || iValue <= 65) &&
             (iValue >= 103 || iValue <= 97) &&
             (iValue >= 57 || iValue <= 48)) {
        iValue = random.nextInt( 103);
      }
      strRandom = strRandom + (char) iValue;
    }
    return strRandom;
  }

  /**
   * Delegates with a null charset, so the bytes are copied unchanged.
   */
  public boolean copyFile(String strInFile, String strOutFile) {
    boolean blRet = copyFile(strInFile, strOutFile, null);
    return blRet;
  }

  /**
   * Appends iLength digits from 0 to 9 drawn from SecureRandom, so leading zeros are kept, e.g.
   * "0417". A length of zero or less gives "".
   */
  public static String getRondomNumber(int iLength) {
    Random random = new SecureRandom();
    String strRandom = "";
    for (int i = 0; i < iLength; i++) {
      strRandom = strRandom + random.nextInt(10);
    }
    return strRandom;
  }

  /**
   *
   * Vector类型转换成数组
   *
   *
   */
  public static String[] getStringFromVector(Vector vector) {
    // A null vector gives null rather than an empty array.
    String[] strResult = null;
    if (vector == null) {
      return strResult;
    }
    int nLen = vector.size();
    strResult = new String[nLen];
    for (int m = 0; m < nLen; m++) {
      // Every element must be a String; any other element makes the cast throw ClassCastException.
      strResult[m] = (String) vector.elementAt(m);
    }
    return strResult;
  }

  /**
   *
   * 变量数组转换为字符串
   *
   *
   */
  public static String convertTwoArray(String[][] strData) {
    // Each cell is wrapped in brackets and each row ends with CRLF, e.g. {{"a","b"},{"c"}} becomes
    // "[a][b]\r\n[c]\r\n". The array and its rows must be non-null.
    String strResult = "";
    for (int m = 0; m < strData.length; m++) {
      for (int n = 0; n < strData[m].length; n++) {
        strResult = strResult + "[" + strData[m][n] + "]";
      }
      strResult = strResult + "\r\n";
    }
    return strResult;
  }
  /**
   * Reverses convertTwoArray. Blank or null input gives null rather than an empty array.
   */
  public static String[][] convertOneArray(String strData) {
       strData = strData ==null ? "" : strData.trim();
    if (strData.length() == 0) {
      return null;
    }
    String[] strLine = getEditStringArray(strData);
    int nLine = 0;
    int nColumn = 0;
    // The first pass counts the non-blank lines and takes the column count from the first of them
    // only. Every later line must therefore hold no more bracketed cells than the first, because
    // the row width is fixed here.
    for (int n = 0; n < strLine.length; n++) {
      String strOneLine = (strLine[n]).trim();
      if (strOneLine.equals("")) {
        continue;
      }
      if (nColumn == 0) {
        nColumn = getColumnNum(strOneLine, "[");
      }
      nLine++;
    }
    String[][] strResult = new String[nLine][nColumn];
    int kk = 0;
    // The second pass fills the rows in order, using kk so that skipped blank lines leave no gaps,
    // e.g. "[a][b]\r\n\r\n[c][d]" gives a 2×2 array.
    for (int n = 0; n < strLine.length; n++) {
      String strOneLine = (strLine[n]).trim();
      if (strOneLine.equals("")) {
        continue;
      }
      setColumnData(strResult, strOneLine, kk++, "[", "]");
    }
    return strResult;
  }

  /**
   * 从一行字符串中得到各个节点列值加入到字符串数组中
   *
   */
  private static void setColumnData(String[][] strData, String strOneLine,
                                    int nLocadLine, String strLabel_F,
                                    String strLabel_T) {
    // Fills row nLocadLine of strData in place and stops quietly on an empty array, a blank line
    // or an empty opening label.
    if (strData == null || strData.length == 0) {
      return;
    }
    strOneLine = getValue(strOneLine);
    strLabel_F = getValue(strLabel_F);
    strLabel_T = getValue(strLabel_T);
    if (strOneLine.trim().length() == 0) {
      return;
    }
    if (strLabel_F.length() == 0) {
      return;
    }
    int nIndex_F = strOneLine.indexOf(strLabel_F);
    int nIndex_T = strOneLine.indexOf(strLabel_T);
    int nColumn = 0;
    String strValue = "";
    // Each pass takes the text between the first opening and the first closing label and then
    // drops everything up to that closing label. For "[x][y]" it stores "x", continues with "[y]"
    // and stores "y". The +1 offsets assume one-character labels.
    while (nIndex_F != -1) {
      strValue = strOneLine.substring(nIndex_F + 1, nIndex_T);
      strData[nLocadLine][nColumn++] = strValue;
      strOneLine = strOneLine.substring(nIndex_T + 1);
      nIndex_F = strOneLine.indexOf(strLabel_F);
      nIndex_T = strOneLine.indexOf(strLabel_T);
    }
  }
  /**
   * 得到配置文件节点名称的数量
   */
  private static int getColumnNum(String strData, String strLabel_F) {
    // Counts occurrences of the opening label, moving one character past each match, e.g. "[a][b]"
    // gives 2. Blank or "null" input gives 0.
    strData = getValue(strData);
    strLabel_F = getValue(strLabel_F);
    if (strData.length() == 0 || strLabel_F.length() == 0) {
      return 0;
    }
    int nResult = 0;
    int nIndex_F = strData.indexOf(strLabel_F);

    while (nIndex_F != -1) {
      nResult++;
      strData = strData.substring(nIndex_F + 1);
      nIndex_F = strData.indexOf(strLabel_F);
    }
    return nResult;
  }
  /**
   *
   * 字符串替换
   *
   */
  public static String replaceString(String strData, String strFrom,
                                     String strTo) {
    // 为空的情况，处理
    if (strData == null || strData.trim().length() == 0) {
      // Whitespace-only input also becomes "", not the original text.
      return "";
    }
    strFrom = strFrom == null ? "" : strFrom;
    strTo = strTo == null ? "" : strTo;
    // A lone tab, CR, LF, backspace or form feed is kept as it is, because trimming would reduce
    // it to an empty string and disable the replacement.
    if (! (strFrom.equals("\t") || strFrom.equals("\r") ||
           strFrom.equals("\n") ||
           strFrom.equals("\b") || strFrom.equals("\f"))) {
      strFrom = strFrom.trim();
    }
    if (! (strTo.equals("\t") || strTo.equals("\r") || strTo.equals("\n") ||
           strTo.equals("\b") || strTo.equals("\f"))) {
      strTo = strTo.trim();
    }
    // 去掉空白后没有可查找的内容时原样返回
    if (strFrom.length() == 0 || strFrom.equals(strTo)) {
      return strData;
    }
    // Replaces matches left to right without overlap, and inserted text is never searched again,
    // e.g. ("a<b<c", "<", "&#60;") gives "a&#60;b&#60;c".
    int nIndex = strData.indexOf(strFrom);
    String strResult = "";
    while (nIndex != -1) {
      strResult += strData.substring(0, nIndex) + strTo;
      strData = strData.substring(nIndex + strFrom.length());
      nIndex = strData.indexOf(strFrom);
    }
    strResult += strData;
    return strResult;
  }

  public static String replaceDomain(HttpServletRequest request, String strContent) {
    strContent = getValue(strContent);
    if (strContent.length() == 0) {
        return "";
    }
    String strHostDomain = getValue(request.getHeader("X-Forwarded-Host"));
    String stServerDomain = getValue(request.getHeader("X-Forwarded-Server"));
    if(!"".equals(strHostDomain)){
         strContent = replaceStringNoCase(strContent,"http://" + strHostDomain,"");
    }
    if(!"".equals(stServerDomain)){
        strContent = replaceStringNoCase(strContent,"http://" + stServerDomain,"");
    }
    return strContent;
  }

  /**
   *
   * 字符串替换(不区分大小写)
   *
   */
  public static String replaceStringNoCase(String strData, String strFrom,
                                           String strTo) {
    // 为空的情况，处理
    if (strData == null || strData.trim().length() == 0) {
      return "";
    }
    strFrom = getValue(strFrom);
    strTo = getValue(strTo);
    // Arguments that are equal ignoring case after trimming return the text unchanged. This covers
    // both being empty or null, and also ("A", "a"), where nothing is replaced.
    if ( (strFrom.toLowerCase().trim()).equals(strTo.toLowerCase().trim())) {
      return strData;
    }
    if (strFrom.length() == 0) {
      return strData;
    } else {
      int nIndex = strData.toUpperCase().indexOf(strFrom.toUpperCase());
      String strResult = "";
      while (nIndex != -1) {
        strResult += strData.substring(0, nIndex) + strTo;
        strData = strData.substring(nIndex + strFrom.length());
        nIndex = strData.toUpperCase().indexOf(strFrom.toUpperCase());
      }
      strResult += strData;
      return strResult;
    }
  }

  /**
   *
   * 字符串拆为数组
   *
   */
  public String[] convertStringToArray(String strData, String strDev) {
    // Splits on every literal occurrence of strDev into count+1 pieces, so empty pieces are kept:
    // ("a,b,,c", ",") gives ["a","b","","c"] and a trailing delimiter gives a trailing "". Blank
    // or "null" data or delimiter gives null.
    String[] strResult = null;
    int nLen = 0;
    String strDataF = getValue(strData);
    int nDevLen = getValue(strDev).length();
    if (strDataF.length() == 0 || nDevLen == 0) {
      return null;
    }
    // 按原文计数，与下面按原文拆分一致
    strDataF = strData;
    int n;
    while (strDataF.indexOf(strDev) != -1) {
      n = strDataF.indexOf(strDev);
      strDataF = strDataF.substring(n + nDevLen);
      nLen++;
    }
    nLen++;
    strResult = new String[nLen];
    int m = 0;
    while (strData.indexOf(strDev) != -1) {
      n = strData.indexOf(strDev);
      strResult[m++] = strData.substring(0, n);
      strData = strData.substring(n + nDevLen);
    }
    strResult[m] = strData;
    return strResult;
  }
  /**
   * 字符串数据转换成行数组
   */
  public static String[] getEditStringArray(String strData) {
    // Splits only on CRLF, so a bare LF stays inside a line, e.g. "a\r\nb\nc" gives ["a","b\nc"].
    // Blank or "null" input gives null.
    String[] strResult = null;
    int nLen = 0;
    String strDataF = getValue(strData);
    if (strDataF.length() == 0) {
      return null;
    }
    // 按原文计数，与下面按原文拆分一致
    strDataF = strData;
    int n;
    while (strDataF.indexOf("\r\n") != -1) {
      n = strDataF.indexOf("\r\n");
      strDataF = strDataF.substring(n + 2);
      nLen++;
    }
    nLen++;
    strResult = new String[nLen];
    int m = 0;
    while (strData.indexOf("\r\n") != -1) {
      n = strData.indexOf("\r\n");
      strResult[m++] = strData.substring(0, n);
      strData = strData.substring(n + 2);
    }
    strResult[m] = strData;
    return strResult;
  }
  /**
   *
   * 读入文件字节信息放入字符串数组中
   *
   */
  public String[] getStringArrayFromFile(String strFile) {
    String[] strResult = null;
    try {
      // For a missing file readByteStream returns null, the String constructor then throws, and
      // the catch leaves the result null.
      byte[] byteData = readByteStream(strFile);
      String strData = new String(byteData, "UTF-8");
      strResult = getEditStringArray(strData);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return strResult;
  }
  /**
   *
   * 将字符串存入指定文件
   *
   */
  public boolean writeCompInfo(String filename, String[][] strData) {
    boolean bResult = false;
    // Writes the bracketed text read back by readCompInfo and replaces any existing file.
    String strResult = convertTwoArray(strData);
    bResult = writeByteStream(filename, strResult.getBytes());
    return bResult;
  }

  public  boolean writeByteStream(String filename, byte[] byteArray) {
    // An empty file name or an empty or null byte array returns false before any file is opened or
    // truncated.
    filename = filename == null ? "" : filename;
    if (filename.length() == 0) {
      return false;
    }
    if (byteArray == null || byteArray.length == 0) {
      return false;
    }

    boolean bl = false;
    FileOutputStream fileStream = null;
    try {
      fileStream = new FileOutputStream(filename);
      fileStream.write(byteArray);
      fileStream.close();
      bl = true;
    } catch (Exception eee) {
      bl = false;
      String s = " writeByteStream Exception! \n" + eee.toString();
      LogWriter.error( s, Convert.class);
    } finally {
        // This second close after the one in try is ignored if it fails. It exists so the stream
        // is closed when write throws.
        try{if(fileStream != null){fileStream.close();}}catch(Exception e){};
    }
    return bl;
  }

  public String[][] readCompInfo(String filename) {
    // For a missing file the null bytes make the decode throw, strData stays "", and
    // convertOneArray then returns null.
    byte[] byteData = readByteStream(filename);
    String strData = "";
    try {
      strData = new String(byteData, "UTF-8");
    }
    catch (Exception e) {
      if (LogWriter.getLevel() == LogWriter.DEBUG) {
        e.printStackTrace();
      }
      String s = " readCompInfo Exception! \n" + e.toString();
      LogWriter.error( s, Convert.class);
    }
    String[][] strResult = convertOneArray(strData);
    return strResult;
  }

  /**
   * Reads the whole file as text in the given charset, or UTF-8 when none is given, one character
   * at a time. A missing path or a non-file gives "" with a warning.
   */
  public String readInputStream(String strInFile, String strCharType) {
    strInFile = strInFile == null ? "" : strInFile.trim();
    if (strInFile.length() == 0) {
      return "";
    }
    File file = new File(strInFile);
    if (!file.exists() || !file.isFile()) {
      String s = " readInputStream 文件不存在: " + strInFile;
      LogWriter.warning( s, Convert.class);
      return "";
    }
    strCharType = strCharType == null ? "" : strCharType;
    strCharType = strCharType.length() == 0 ? "UTF-8" : strCharType;
    FileInputStream fis   = null;
    InputStreamReader isr = null;
    Reader in             = null;
    StringBuffer buffer   = new StringBuffer();
    int iCharNum = 0;
    try {
      fis = new FileInputStream( strInFile);
      isr = new InputStreamReader( fis, strCharType);
      in  = new BufferedReader( isr);
      int ch;
      while ( (ch = in.read()) > -1) {
        iCharNum++;
        buffer.append( (char) ch);
      }
      in.close();
      isr.close();
      fis.close();
    }
    catch (Exception e) {
      String s = " readInputStream Exception! \n" + e.toString();
      // After a read error the characters buffered so far are still returned.
      LogWriter.error( s, Convert.class);
    } finally {
        try{if(in != null){in.close();}}catch(Exception e){};
        try{if(isr != null){isr.close();}}catch(Exception e){};
        try{if(fis != null){fis.close();}}catch(Exception e){};
    }
    String strContent = buffer.toString();
    return strContent;
  }

  /**
   *
   * 复制文件
   *
   */
  public  boolean copyFile(String strInFile, String strOutFile,
                                 String strCharType) {
    // Copies bytes in 1 KB chunks and overwrites strOutFile. It returns false for empty paths, a
    // missing source or an IOException. strCharType is only normalised and never used to decode
    // anything.
    strInFile  = strInFile == null  ? "" : strInFile.trim();
    strOutFile = strOutFile == null ? "" : strOutFile.trim();
    strCharType = strCharType == null ? "" : strCharType.trim();
    if (strInFile.length() == 0 || strOutFile.length() == 0) {
      return false;
    }
    File file = new File(strInFile);
    if (!file.exists() || !file.isFile()) {
      String s = " copyFile 文件不存在: " + strInFile;
      LogWriter.warning( s, Convert.class);
      return false;
    }
    InputStream inStream = null;
    FileOutputStream fs  = null;
    int bytesum          = 0;
    int byteread         = 0;
    boolean blreturn     = false;
    try {
      inStream = new FileInputStream(strInFile);
      fs = new FileOutputStream(strOutFile);
      byte[] buffer = new byte[1024];
      while ( (byteread = inStream.read(buffer)) != -1) {
        bytesum += byteread; //字节数 文件大小
        fs.write(buffer, 0, byteread);
      }
      fs.close();
      inStream.close();
      blreturn = true;
    }
    catch (IOException e) {
      blreturn = false;
      String s = " copyFile Exception! \n " + e.getMessage();
      LogWriter.error( s, Convert.class);
    } finally {
        try{if(fs != null){fs.close();}}catch(Exception e){};
        try{if(inStream != null){inStream.close();}}catch(Exception e){};
    }
    return blreturn;
  }

  /**
   *
   * 读文件内容到一个字节数组中
   *
   */
  public byte[] readByteStream(String filename) {
    // A null name becomes the empty path, which does not exist, so the method returns null.
    filename = filename == null ? "" : filename;
    File fp = new File(filename);
    if (!fp.exists()) {
      return null;
    }
    FileInputStream in = null;
    byte[] buff        = null;
    try {
      // The buffer is sized from the file length cast to int and filled by one read call. After an
      // exception the allocated array is still returned.
      buff = new byte[ (int) fp.length()];
      in   = new FileInputStream(filename);
      in.read(buff); //将文件中的数据读入到字节数组中
      in.close();
    }
    catch (Exception e) {
      String s = " readByteStream Exception! \n " + e.getMessage();
      LogWriter.error( s, Convert.class);
    } finally {
        try{if(in != null){in.close();}}catch(Exception e){};
    }
    return buff;
  }
  /**
   *
   * 拷贝目录
   *
   *
   *
   */
  public void copyDirectiory(String file1, String file2) {
    // file1 is the destination and file2 the source. The destination is created when missing, and
    // the source must be an existing directory.
    file1 = getValue(file1);
    file2 = getValue(file2);
    if (file1.length() == 0 || file2.length() == 0) {
      LogWriter.debug("copyDirectiory:参数有误!", Convert.class);
      return;
    }

    File f = new File(file1);
    if (!f.exists()) {
      f.mkdirs();
    }
    File f2 = new File(file2);
    if (!f2.exists() || !f2.isDirectory()) {
      LogWriter.debug("copyDirectiory:" + file2 + "不存在或不是目录!", Convert.class);
      return;
    };
    int len            = 0;
    File[] file        = f2.listFiles();
    FileInputStream  input   = null;
    FileOutputStream output  = null;
    try {
      // Regular files are copied in 5 KB chunks into the same name under file1, and subdirectories
      // are copied by recursing with both paths extended by the child's name. An exception ends
      // the whole remaining copy and is only logged.
      for (int i = 0; file != null && i < file.length; i++) {
        if (file[i].isFile()) {
          input  = new FileInputStream(file[i]);
          output = new FileOutputStream(file1 + "/" +
                                        (file[i]).getName());
          byte[] b = new byte[5 * 1024];
          while ( (len = input.read(b)) != -1) {
            output.write(b, 0, len);
          }
          output.flush();
          output.close();
          input.close();
        }
        if (file[i].isDirectory()) {
          copyDirectiory(file1 + "/" +
                         (file[i]).getName(),
                         file2 + "/" +
                         (file[i]).getName());
        }
      }
    }
    catch (Exception e) {
      String s = " copyDirectiory error! " + e.getMessage();
      LogWriter.error( s, Convert.class);
    } finally {
        try{if(output != null){output.close();}}catch(Exception e){};
        try{if(input != null){input.close();}}catch(Exception e){};
    }
  }

  public static void createDirectory(String strPath) {
    File path = new File(strPath);
    // mkdirs also creates missing parent directories. Its result is not checked.
    if (!path.exists()) {
      path.mkdirs();
    }
  }

  public static void deleteFile(String strFilePath) {
    File file = new File(strFilePath);
    // Only regular files are deleted; directories are left alone and a failed delete is not
    // reported.
    if (file.exists() && file.isFile()) {
      file.delete();
    }
  }
  /**
   * Null, the exact text "null" and blank strings give 0, and so does any parse failure, e.g. " 42
   * " gives 42 but "4.2" gives 0. A result of 0 therefore cannot be told apart from bad input.
   */
  public static int getStringValueInt(String str) {
    try {
      if (str == null || str.equals("null") || str.trim().length() == 0) {
        return 0;
      }
      str = str.trim();
      int nResult = Integer.parseInt(str);
      return nResult;
    }
    catch (Exception e) {
      LogWriter.debug(" number format int  error!", Convert.class);
      return 0;
    }
  }

  /**
   * Follows the same rules as getStringValueInt, but parses a float.
   */
  public static float getStringValueFloat(String str) {
    try {
      if (str == null || str.equals("null") || str.trim().length() == 0) {
        return 0;
      }
      str = str.trim();
      float nResult = Float.parseFloat(str);
      return nResult;
    }
    catch (Exception e) {
      LogWriter.debug(" number format int  error!", Convert.class);
      return 0;
    }
  }

  /**
   * Follows the same rules as getStringValueInt, but parses a double.
   */
  public static double getStringValueDouble(String str) {
    try {
      if (str == null || str.equals("null") || str.trim().equals("")) {
        return 0;
      }
      str = str.trim();
      double nResult = Double.parseDouble(str);
      return nResult;
    }
    catch (Exception e) {
      LogWriter.debug(" number format double error!", Convert.class);
      return 0;
    }
  }

  /**
   * 多字节字符串的字节长度
   */
  public int getStringByteLen(String str) {
    // Counts a char above 256 as two units and any other as one, so "a中" gives 3. The string must
    // be non-null.
    int nLen      = 0;
    char[] charStr = str.toCharArray();
    for (int n = 0; n < charStr.length; n++) {
      if (charStr[n] > 256) { //为多字节字符
        nLen  += 2;
      }
      else {
        nLen++;
      }
    }
    return nLen;
  }

  public static String removeHTMLTag(String tmp) {
    // Removes whole "<...>" tags, "</" with the character after it, and form feed, newline, CR and
    // tab, e.g. "<b>x</b>\n" gives "x". A null argument throws.
    String regEx = "<[^>]+>|</[^>]|[\f\n\r\t]";
    Pattern p = Pattern.compile(regEx);
    Matcher m = p.matcher(tmp);
    return m.replaceAll("");
  }

  /**
   * 得到字符串中子字符串出现的次数
   */
  public int getSubstringNum(String strData, String strFlag) {
    // Both arguments are trimmed first. Matches are counted without overlap, so ("aaaa", "aa")
    // gives 2.
    strData = strData == null ? "" : strData.trim();
    strFlag = strFlag == null ? "" : strFlag.trim();
    if (strData.length() == 0 || strFlag.length() == 0) {
      return 0;
    }
    int nIndex = strData.indexOf(strFlag);
    int nCount = 0;
    while (nIndex != -1) {
      nCount++;
      strData = strData.substring(nIndex + strFlag.length());
      nIndex = strData.indexOf(strFlag);
    }
    return nCount;
  }

  public String getHashCode8(String strText) {
    try {
      if (strText == null) {
        return "";
      }
      // Treats each char as an ISO-8859-1 byte and decodes the bytes as UTF-8. The decoded form is
      // returned only when it is shorter. For "中" read wrongly as three Latin-1 chars, the three
      // bytes decode back to one char, which is returned. Otherwise the input comes back
      // unchanged.
      String strUtf8 = new String(strText.getBytes("ISO-8859-1"), "UTF-8");
      int nTextLen = strText.length();
      int nUtf8Len = strUtf8.length();
      String str = (nTextLen > nUtf8Len ? strUtf8 : strText);
      return str;
    }
    catch (Exception e) {
      return "";
    }
  }

  public static String getParameter(HttpServletRequest request,
                                    String id) {
    String strResult = null;
    try {
        // The encoding must be set before the first parameter is read from this request, because
        // the servlet container ignores it afterwards.
        request.setCharacterEncoding("UTF-8");
        strResult = request.getParameter(id);
    }
    catch (Exception e) {
      String s = "getParameter " + e.toString();
      LogWriter.error( s, Convert.class);
    }
    // A missing parameter or the text "null" in any case gives "", and any other value comes back
    // trimmed.
    strResult = getValue(strResult);
    return strResult;
  }
  
  /**
   * 获取request参数，不进行trim操作
   */
    public static String getParameterNoTrim(HttpServletRequest request,
                                       String id,boolean checkSql,boolean checkXSS) {
      // Reads the parameter raw. Quote doubling and angle-bracket escaping can be applied, and
      // null or the exact text "null" gives "".
      String strResult = null;
      try {
          request.setCharacterEncoding("UTF-8");
          strResult = request.getParameter(id);
      }
      catch (Exception e) {
        String s = "getParameter " + e.toString();
        LogWriter.error( s, Convert.class);
      }
      if(checkSql){
        strResult = sql_inj(strResult); 
      }
      if(checkXSS){
        // replaceString returns "" for whitespace-only text, so with checkXSS set a blank value
        // does not keep its spaces.
        strResult = replaceString(strResult,"<","&#60;");    
        strResult = replaceString(strResult,">","&#62;");
        strResult = replaceString(strResult,"XSS:expression","");
      } 
      strResult = strResult == null ? "" : strResult;
      strResult = "null".equals(strResult) ? "" : strResult;
      return strResult;
    }
    

  public static String getParameter(HttpServletRequest request, String id, String strDefault) {
    String strResult = null;
    try {
        request.setCharacterEncoding("UTF-8");
        strResult = request.getParameter(id);
        // A blank, missing or "null" value gives strDefault, which may itself be null. An
        // exception during the read leaves null.
        strResult = getValue(strResult);
        if (strResult.trim().length() == 0) {
            strResult = strDefault;
        }
    }
    catch (Exception e) {
      String s = "getParameter " + e.toString();
      LogWriter.error( s, Convert.class);
    }
    return strResult;
  }

  public static int getParameterInt(HttpServletRequest request,
                                    String id) {
      int nResult = 0;
      try {
          request.setCharacterEncoding("UTF-8");
          String strResult = request.getParameter(id);
          // A missing or unparsable value gives 0.
          nResult = getStringValueInt(strResult);
      }
      catch (Exception e) {
        String s = "getParameter " + e.toString();
        LogWriter.error( s, Convert.class);
      }
      return nResult;
    }


    public static int getParameterInt(HttpServletRequest request, String id, int nDefault) {
        int nResult = 0;
        try {
            request.setCharacterEncoding("UTF-8");
            String strResult = request.getParameter(id);
            // Only a missing or blank value uses nDefault. A non-blank value that fails to parse
            // gives 0 through getStringValueInt.
            if (strResult == null || strResult.trim().length() == 0) {
                nResult = nDefault;
            } else {
                nResult = getStringValueInt(strResult);
            }
        }
        catch (Exception e) {
            String s = "getParameter " + e.toString();
            LogWriter.error( s, Convert.class);
        }
        return nResult;
    }


  public static String getParameter(HttpServletRequest request, String id, String strDefault, boolean checkSql,boolean checkXSS) {
    String strReturn = "";
    try {
      // Order: trim and normalise, escape quotes, escape angle brackets, then apply the default
      // when blank, e.g. "O'Brien" gives "O''Brien".
      strReturn = getParameter(request, id);
      if (checkSql) {
        strReturn = sql_inj(strReturn);
      }
      if (checkXSS) {
        strReturn = replaceString(strReturn, "<", "&#60;");
        strReturn = replaceString(strReturn, ">", "&#62;");
        strReturn = replaceString(strReturn, "XSS:expression", "");
      }
      if (strReturn.trim().length() == 0) {
          strReturn = strDefault;
      }
    }
    catch (Exception e) {
      if (LogWriter.getLevel() == LogWriter.DEBUG) {
        e.printStackTrace();
      }
      String s = "[getParameter]:" + e.getMessage();
      LogWriter.debug(s, Convert.class);
    }
    return strReturn;
  }

  public static String[] split(String s, String delimiter) {
    if (s == null || delimiter == null) {
      return new String[0];
    }
    // Appends the delimiter when missing so that the last token is also closed by a delimiter. A
    // lone delimiter gives an empty array, and ("a,,b", ",") gives ["a","","b"].
    s = s.trim();
    if (!s.endsWith(delimiter)) {            s += delimiter;        }
    if (s.equals(delimiter)) {
      return new String[0];
    }
    List nodeValues = new ArrayList();
    // A "\n" or "\r" delimiter switches to readLine, which breaks on LF, CR or CRLF alike, so
    // "a\r\nb" gives ["a","b"] either way.
    if (delimiter.equals("\n") || delimiter.equals("\r")) {
      try {
        BufferedReader br = new BufferedReader(new StringReader(s));
        String line = null;
        while ((line = br.readLine()) != null) {
          nodeValues.add(line);
        }
        br.close();
      }
      catch (IOException ioe) {
        if (LogWriter.getLevel() == LogWriter.DEBUG) {
          ioe.printStackTrace();
        }
        String s1 = "[split]:" + ioe.getMessage();
        LogWriter.debug(s1, Convert.class);
      }
    } else {
      int offset = 0;
      int pos = s.indexOf(delimiter, offset);
      while (pos != -1) {
        nodeValues.add(s.substring(offset, pos));
        offset = pos + delimiter.length();
        pos = s.indexOf(delimiter, offset);
      }
    }
    return (String[]) nodeValues.toArray(new String[0]);
  }

  private static String sql_inj(String str) {
    // Null or blank values come back unchanged, so null stays null. Otherwise every single quote
    // is doubled, e.g. "it's" gives "it''s".
    if (str == null || str.trim().length()==0) return str; 
    str = replaceStringNoCase(str,"'","''");
    return str;
  }
  
  public static String filterSQL(String strSql){
    // getValue runs after the escaping, so null or "null" in any case gives "" and the result is
    // trimmed.
    strSql = sql_inj(strSql);
    strSql = getValue(strSql);
    return  strSql ;
  }  
   
  public static String filterXSS(String strContent){
    // Normalises with getValue first, then replaces < and > with numeric character references and
    // removes the text "XSS:expression".
    strContent = getValue(strContent);
    strContent = replaceString(strContent,"<","&#60;");    
    strContent = replaceString(strContent,">","&#62;");
    strContent = replaceString(strContent,"XSS:expression","");
    return  strContent ;
  } 

  public static float getParameterFloat(HttpServletRequest request, String id, float nDefault) {
    float nResult = 0;
    try {
        request.setCharacterEncoding("UTF-8");
        String strResult = request.getParameter(id);
      // Only a missing or blank value uses nDefault. A non-blank value that fails to parse gives
      // 0.
      if(strResult == null || strResult.trim().length() == 0) {
          nResult = nDefault;
      }else{
          nResult = getStringValueFloat(strResult);
      }
    }
    catch (Exception e) {
      String s = "getParameter " + e.toString();
      LogWriter.error( s, Convert.class);
    }
    return nResult;
  }


  public static double getParameterDouble(HttpServletRequest request, String id, double nDefault) {
    double nResult = 0;
    try {
        request.setCharacterEncoding("UTF-8");
        String strResult = request.getParameter(id);
      // Only a missing or blank value uses nDefault. A non-blank value that fails to parse gives
      // 0.
      if(strResult == null || strResult.trim().length() == 0) {
          nResult = nDefault;
      }else{
          nResult = getStringValueDouble(strResult);
      }
    }
    catch (Exception e) {
      String s = "getParameter " + e.toString();
      LogWriter.error( s, Convert.class);
    }
    return nResult;
  }
  public static String getIp(HttpServletRequest request){
    if(request == null) return "";
    // The X-Forwarded-For value is returned whole, so a comma-separated chain is not split. An
    // absent, blank or "unknown" (any case) header falls through to the next source and finally to
    // the remote address.
    String ip_for = request.getHeader("x-forwarded-for");
    String ip_client = request.getHeader("http_client_ip");
    String un = "unknown";
    if (ip_for != null && !ip_for.equalsIgnoreCase(un) && ip_for.trim().length() > 0) {
        return ip_for;
    }
    if(ip_client != null && !ip_client.equalsIgnoreCase(un) && ip_client.trim().length()>0){
        return ip_client;
    }
    return request.getRemoteAddr();
  }

    public static String getValue(String strValue) {
        // The "null" test runs before trimming, so " null " comes back as "null" while "NULL"
        // becomes "".
        if (strValue == null)            strValue = "";
        if (strValue.toLowerCase().equals("null"))           strValue = "";
        return strValue.trim();
    }

    /**
     * Follows the same rules as the one-argument version, but returns nDefault instead of 0 for
     * null, blank, "null" or unparsable input.
     */
    public static int getStringValueInt(String str, int nDefault) {
        try {
            if (str == null || str.equals("null") || str.trim().length() == 0) {
                return nDefault;
            }
            str = str.trim();
            int nResult = Integer.parseInt(str);
            return nResult;
        } catch (Exception e) {
            LogWriter.debug(" number format int  error!", Convert.class);
            return nDefault;
        }
    }

    public static String getAlterScript(String strAlter) {
        // The text is placed verbatim inside a script block wrapped in HTML comment markers. Blank
        // input gives "".
        strAlter = getValue(strAlter);
        String strReturn = "";
        if (strAlter.trim().length() > 0) {
            strReturn = "<script language='javascript'>\n";
            strReturn += "<!--\n";
            strReturn += strAlter + "\n";
            strReturn += "//-->\n";
            strReturn += "</script>\n";
        }
        return strReturn;
    }

    /**
     * The total is measured in charset, but each character is measured in UTF-8. Truncation stops
     * before the character whose bytes bring the running total to toCount, so ("abcdef", 4) gives
     * "abc". Null or empty input, or an unsupported charset, gives "".
     */
    public static String limitLen(String str, int toCount, String charset) {
        int reInt = 0;
        String reStr = "";
        if (str != null && str.length() > 0) {
            if (charset == null || charset.length() == 0) {
                charset = "UTF-8";
            }
            try {
                int nLen = 0;
                nLen = str.getBytes(charset).length;
                if (nLen > toCount) {
                    char[] tempChar = str.toCharArray();
                    for (int kk = 0; kk < tempChar.length; kk++) {
                        String s1 = String.valueOf(tempChar[kk]);
                        byte[] b = s1.getBytes("UTF-8");
                        reInt += b.length;
                        if (reInt >= toCount) {
                            return reStr;
                        }
                        reStr += tempChar[kk];
                    }
                } else {
                    reStr = str;
                }
            } catch (Exception ex) {
                LogWriter.error("截取字符串长度时发生异常!", Convert.class);
            }
        }
        return reStr;
    }
    /**
     * Truncates the same way, then appends the normalised tag, whose bytes are not counted, e.g.
     * ("abcdef", 4, null, "...") gives "abc...". Text that fits is returned without the tag.
     */
    public static String limitLen(String str, int toCount, String charset,String strTag) {
        strTag = getValue(strTag);
        int reInt = 0;
        String reStr = "";
        if (str != null && str.length() > 0) {
            if (charset == null || charset.length() == 0) {
                charset = "UTF-8";
            }
            try {
                int nLen = 0;
                nLen = str.getBytes(charset).length;
                if (nLen > toCount) {
                    char[] tempChar = str.toCharArray();
                    for (int kk = 0; kk < tempChar.length; kk++) {
                        String s1 = String.valueOf(tempChar[kk]);
                        byte[] b = s1.getBytes("UTF-8");
                        reInt += b.length;
                        if (reInt >= toCount) {
                            break;
                        }
                        reStr += tempChar[kk];
                    }
                    reStr +=  strTag;
                } else {
                    reStr = str;
                }
            } catch (Exception ex) {
                LogWriter.error("截取字符串长度时发生异常!", Convert.class);
            }
        }
        return reStr;
    }

    /**
     * 去除换行符
     */
    public static String replaceEnterTag(String strValue) {
        // getValue runs first, so null or "null" gives "" and surrounding whitespace is trimmed.
        strValue = getValue(strValue);
        strValue = strValue.replaceAll("\n", "");
        strValue = strValue.replaceAll("\r", "");
        return strValue;
    }
    
    /**
     * 去除换行,回车,制表符
     */
    public static String replaceCommonTag(String strValue) {
        strValue = getValue(strValue); 
        strValue = strValue.replaceAll("\n", "");
        strValue = strValue.replaceAll("\r", "");
        strValue = strValue.replaceAll("\t", ""); 
        // Double quotes become single quotes, so the result can be placed inside a double-quoted
        // literal.
        strValue = strValue.replaceAll("\"", "'"); 
        return strValue;
    } 
    
    public static String replaceHTMLcode(String text){
    	 StringBuffer StrUrl = new StringBuffer(512);
    	  if ((null == text) || ("".equals(text)))
    	    return "";

    	  // Each character is handled once, so existing entities are escaped again, e.g. "&lt;"
    	  // becomes "&amp;lt;". Null or empty input gives "".
    	  for (int i = 0; i < text.length(); ++i) {
    	    switch (text.charAt(i)) {
    	    case '\"':
    	      StrUrl.append("&quot;");
    	      break;
    	    case '&':
    	      StrUrl.append("&amp;");
    	      break;
    	    case '\'':
    	      StrUrl.append("&apos;");
    	      break;
    	    case '<':
    	      StrUrl.append("&lt;");
    	      break;
    	    case '>':
    	      StrUrl.append("&gt;");
    	      break;
    	    default:
    	      StrUrl.append(text.charAt(i));
    	    }
    	  }
    	  return StrUrl.toString();
    }


    public static String convertString(Object obj) {
        if (obj == null) {
            return "";
        }
        String strReturn = "";
        try {
            // Any object that is not a String fails the cast, and the caught exception leaves "",
            // e.g. Integer 5 gives "" and not "5".
            strReturn = (String) obj;
        } catch (Exception e) {
        }
        return strReturn;
    }


    public static void main(String[] arg) {

    }

}
