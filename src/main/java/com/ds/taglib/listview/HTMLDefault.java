/*
 * Renders a paged HTML list as strings: an optional banner with a query form, then a table wrapped
 * in a form that holds hidden fields, a header row, one row per record, and an optional footer.
 * The private listable assembles these pieces. The public listable overloads only turn query pairs
 * into hidden inputs and take the page size from the shared Pages object. Rows come either from a
 * string matrix given by the caller or from Query.selectEx for a SQL string. One HTMLParser is
 * shared: its hidden-field values are set before each getInputHidden call and cleared afterwards,
 * so renderings on one instance must not interleave.
 */
package com.ds.taglib.listview;

import com.ds.dblib.Query;
import com.ds.taglib.baseclass.Form;
import com.ds.taglib.baseclass.HTMLParser;
import com.ds.taglib.baseclass.ParserProperties;
import com.ds.taglib.baseclass.TD;
import com.ds.taglib.baseclass.TR;
import com.ds.taglib.pager.Pages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds mutable rendering state (parser, KEYIndex column positions, pager, total count), so one
 * instance serves one list rendering at a time.
 */
public class HTMLDefault {
	private HTMLParser hp = new HTMLParser ();
	private ParserProperties pp = ParserProperties.getInstance ();
	private KEYIndex ki = new KEYIndex ();
	private Pages pg = new Pages (pp);
	/**
	 * Set only on the SQL path from the query's RowsCount. It keeps its previous value when the
	 * query returns null or when rows come from a matrix.
	 */
	public int intTotalNum = 0; //总记录个数

	/* 产生 TABLE 标签. */
	public String startTable (String style){
		return hp.startTable (pp, style);
	}

	/* 产生 /TABLE 标签. */
	public String endTable (){
		return hp.endTable ();
	}

	/* 产生 FORM 标签. */
	public String startForm (){
		Form form = new Form ();
		return hp.startForm (pp, form);
	}

	/* 产生 FORM 标签. */
	public String startQueForm (){
		return hp.startQueForm (pp);
	}

	/* 产生 /FORM 标签. */
	public String endForm (){
		return hp.endForm ();
	}

	/* 产生表格分割线. */
	public String getLineTD (String height, String bgcolor) {
		return hp.getLineTD (height, bgcolor);
	}

	/* 产生 字段 TD 标签. */
	public String getLableTD (String style, String value) {
		return hp.getLableTD (pp, style, value);
	}

	/**
	 * SQL path: whileVal is passed as null, so the private listable queries the database. The page
	 * size comes from pg, so setIntLineNum must run first to change it. optionVal needs at least
	 * two entries: [0] is banner content and [1] is footer content.
	 */
	public String listable (HttpServletRequest request, String lableVal[][]	,String sql,
		String optionVal[], int page, String queVal[][], String[] aryQueForm){
		String strQueVal = getQueVal(queVal);
		return listable (request, lableVal, null, sql, optionVal, pg.getIntLineNum(), page, strQueVal, aryQueForm);
	}

	/**
	 * Matrix path: whileVal holds every record, and the row renderer skips to the requested page
	 * itself.
	 */
	public String listable (HttpServletRequest request, String lableVal[][],String whileVal[][],
		String optionVal[], int page, String queVal[][], String[] aryQueForm){
		String strQueVal = getQueVal(queVal);
		return listable (request, lableVal, whileVal, null, optionVal, pg.getIntLineNum(), page, strQueVal, aryQueForm);
	}

	/**
	 * Same as the array form, but queVal is already-rendered hidden-input HTML and is appended
	 * verbatim.
	 */
	public String listable (HttpServletRequest request, String lableVal[][]	,String sql,
		String optionVal[], int page, String queVal, String[] aryQueForm){
		return listable (request, lableVal, null, sql, optionVal, pg.getIntLineNum(), page, queVal, aryQueForm);
	}

	public String listable (HttpServletRequest request, String lableVal[][],String whileVal[][],
		String optionVal[], int page, String queVal, String[] aryQueForm){
		return listable (request, lableVal, whileVal, null, optionVal, pg.getIntLineNum(), page, queVal, aryQueForm);
	}

	/**
	 * Fetches one page of rows through Query.selectEx and renders them with flag false, so row
	 * numbers add the page offset but no rows are skipped. A null result goes through the
	 * null-matrix branch, which prints the no-record message.
	 */
	public String listValueTR (TR tr, TD td, String lableVal[][],	String sql,
		int intLineNum, int page){
		Query strReturn = null;

		strReturn = Query.selectEx (null, sql, intLineNum, page);
		if (strReturn == null)  return listValueTR (tr, td, lableVal, (String[][]) null, intLineNum, page, false);
		intTotalNum = strReturn.RowsCount;
		return listValueTR (tr, td, lableVal, strReturn.strData, intLineNum, page, false);
	}
	
	/**
	 * Builds one hidden input for each pair whose name is non-empty and whose value is non-null;
	 * other pairs are skipped. Example: {{"k","1"},{"","2"}} yields a single input for k. Each
	 * pair row needs at least two entries.
	 */
	public String getQueVal(String queVal[][]){
		String strQueVal = "";
		if (queVal != null && queVal.length > 0) {
		  for (int i=0; i < queVal.length; i++) {
		    if (queVal[i][0]!=null && queVal[i][1]!=null && queVal[i][0].length()>0){
			    hp.setHiddenName (queVal[i][0]);
			    hp.setHiddenValue (queVal[i][1]);
			    strQueVal +=hp.getInputHidden ();
		    }
		  }
		}
		// Clears the shared hidden name and value so the next getInputHidden caller does not emit
		// the last pair.
		hp.setHiddenName ("");
		hp.setHiddenValue ("");
		return strQueVal;
	}

	public String listValueTR (TR tr, TD td, String lableVal[][],	String whileVal[][],
		int intLineNum, int page){
		return listValueTR (tr, td, lableVal, whileVal, intLineNum, page, true);
	}

	/**
	 * Header cells: each special key in column 0 of a lableVal row maps to configured text or a
	 * sort link, and any other value is shown as literal header text. Each row needs a non-null
	 * [0] and at least three entries.
	 */
	public String listLableTR (HttpServletRequest request, TR tr, TD td, String lableVal[][]	){
		StringBuffer sb=new StringBuffer (256);
		String tmp="";

		tr.setStyle (pp.getProperties ("list.tr.label.class"));
		sb.append (hp.startTR (tr));
		// The header sort links use the opposite of the current direction: ASC becomes DESC, and
		// any other non-empty value or a missing parameter becomes ASC.
		String orderby = request.getParameter("orderby");
		if(orderby!= null && !orderby.equals("")){
			orderby = orderby.equals("ASC")? "DESC" : "ASC";
		}else{
			orderby = "ASC";
		}

		for (int i=0; i< lableVal.length; i++){
			td.setAlign (lableVal[i][1]);
			td.setWidth (lableVal[i][2]);
			if (lableVal[i][0].equalsIgnoreCase ("is.checkbox")){
				tmp = "<input name=\"is.checkbox\" type=\"checkbox\" onclick=\"javascript:checkAll(document."
					+pp.getProperties("form.name")
					+");\" title=\"全选/全不选\">";
			}else if (lableVal[i][0].equalsIgnoreCase ("is.counter")){
				tmp =pp.getProperties ("is.counter");
			}else if (lableVal[i][0].equalsIgnoreCase ("is.title")){
				// The empty filename gives href "?…", so the link targets the current page with
				// the toggled direction and the configured title column name.
				tmp = getHref ("", 
					"orderby="+orderby+"&orderbyname="+ki.getTitleName()
					, null, pp.getProperties ("is.title"), null);
			}else if (lableVal[i][0].equalsIgnoreCase ("is.createtime")){
				tmp = getHref ("", 
					"orderby="+orderby+"&orderbyname="+ki.getCreatetimeName()
					, null, pp.getProperties ("is.createtime"), null);
			}else if (lableVal[i][0].equalsIgnoreCase ("is.check")){
				tmp = pp.getProperties("is.check");
			}else if (lableVal[i][0].equalsIgnoreCase ("is.delete")){
				tmp = pp.getProperties("is.delete");
			}else if (lableVal[i][0].equalsIgnoreCase ("is.update")){
				tmp = pp.getProperties("is.update");
			}else if (lableVal[i][0].equalsIgnoreCase ("is.detail")){
				tmp = pp.getProperties("is.detail");
			}else {
				tmp = lableVal[i][0];
			}
			sb.append (hp.startTD (td));
			sb.append (tmp);
			sb.append (hp.endTD ());
			// Reset so the next column does not inherit this column's alignment and width.
			td.setAlign ("");
			td.setWidth ("");
		}
		sb.append (hp.endTR ());

		return sb.toString ();
	}

	/**
	 * Assembly order: banner, table start, form start, hidden ids/funcname/funclable/currpage,
	 * query hidden inputs, header row, data rows, form end, table end, footer. The same TR and TD
	 * objects are reused across banner, header and rows, so each stage resets the styles it sets.
	 */
	private String listable (HttpServletRequest request,  String lableVal[][]
		, String whileVal[][], String sql,
		String optionVal[], int intLineNum, int page, String queVal, String[] aryQueForm){
		TR tr = new TR ();
		TD td = new TD ();
		StringBuffer sb = new StringBuffer (2048);

		// The banner appears when the top options are non-empty or a query form is given;
		// optionVal must not be null.
		if ((optionVal[0] != null && !optionVal[0].equals("")) || aryQueForm != null){
			sb.append (getBannerTable(tr, td, optionVal[0], aryQueForm));
		}
		
		sb.append (startTable(pp.getProperties("list.table.class")));

		sb.append (startForm ());
		// ids, funcname and funclable are written with whatever hidden value hp holds at this
		// moment; only currpage gets an explicit value.
		hp.setHiddenName ("ids");
		sb.append (hp.getInputHidden ());
		hp.setHiddenName ("funcname");
		sb.append (hp.getInputHidden ());
		hp.setHiddenName ("funclable");
		sb.append (hp.getInputHidden ());
		hp.setHiddenName ("currpage");
		hp.setHiddenValue (String.valueOf(page));
		sb.append (hp.getInputHidden ());
		hp.setHiddenName ("");
		hp.setHiddenValue ("");
		sb.append (queVal);

		sb.append (listLableTR (request, tr, td, lableVal));

		// A non-empty matrix wins; otherwise the SQL path runs.
		if (whileVal != null && whileVal.length > 0){
			sb.append (listValueTR (tr, td, lableVal, whileVal, intLineNum, page));
		}else{
			sb.append (listValueTR (tr, td, lableVal, sql, intLineNum, page));
		}

		sb.append (endForm ());

		sb.append (endTable ());

		// Footer: optionVal[1] framed by two 5-high divider lines.
		if (optionVal[1] != null && !optionVal[1].equals("")){
			sb.append (getLineTD("5", ""));
			sb.append (getLableTD (null, optionVal[1]));
			sb.append (getLineTD("5", ""));
		}

		return sb.toString ();
	}

	/**
	 * One-row table: a right-aligned icon cell of width 20 followed by the caller's text in a
	 * second cell.
	 */
	public String getTitleTable(String str){
		StringBuffer sb = new StringBuffer(1024);
		TR tr = new TR ();
		TD td = new TD ();

		sb.append (startTable(pp.getProperties("list.title.table.class")));
		sb.append (hp.startTR (tr));

		td.setWidth ("20");
		td.setAlign ("right");
		sb.append (hp.startTD (td));
		sb.append("<img src=\""+pp.getProperties("is.title.img")+"\" border=\"0\" align=\"absmiddle\">");
		sb.append (hp.endTD ());
		td.setAlign ("");
		td.setWidth ("");

		sb.append (hp.startTD (td));
		sb.append(str);
		sb.append (hp.endTD ());

		sb.append(hp.endTR ());
		sb.append (endTable ());

		return sb.toString ();
	}

	/**
	 * Pager row rendered by Pages from the values given to setPagesParams and setIntLineNum.
	 */
	public String getPageTable(){
		StringBuffer sb = new StringBuffer(1024);
		TR tr = new TR ();
		TD td = new TD ();

		sb.append (startTable(pp.getProperties("list.page.table.class")));
		sb.append (hp.startTR (tr));

		sb.append (hp.startTD (td));
		sb.append(pg.showPages(pp));
		sb.append (hp.endTD ());

		sb.append(hp.endTR ());
		sb.append (endTable ());

		return sb.toString ();
	}

	/**
	 * Same frame, but with pager HTML supplied by the caller.
	 */
	public String getPageTable(String str){
		StringBuffer sb = new StringBuffer(1024);
		TR tr = new TR ();
		TD td = new TD ();

		sb.append (startTable(pp.getProperties("list.page.table.class")));
		sb.append (hp.startTR (tr));

		sb.append (hp.startTD (td));
		sb.append(str);
		sb.append (hp.endTD ());

		sb.append(hp.endTR ());
		sb.append (endTable ());

		return sb.toString ();
	}

	/**
	 * Within one row: the option cell, then the query form opening between the two cells, then the
	 * query cell, then the form closing.
	 */
	private String getBannerTable(TR tr, TD td, String topOptionVal, String[] aryQueForm){
		StringBuffer sb = new StringBuffer(1024);

		sb.append (getLineTD("5", ""));
		sb.append (startTable(pp.getProperties("list.banner.table.class")));
		tr.setStyle (pp.getProperties("list.banner.tr.class"));
		sb.append (hp.startTR (tr));
		td.setStyle (pp.getProperties("list.option.td.class"));
		sb.append (hp.startTD (td));
		sb.append(topOptionVal);
		sb.append (hp.endTD ());
		sb.append (startQueForm()); // ----- Form 开始
		td.setStyle (pp.getProperties("list.que.td.class"));
		sb.append (hp.startTD (td));
		sb.append(listQueForm(tr, td, aryQueForm));
		sb.append (hp.endTD ());
		sb.append(endForm()); // ----- Form 结束
		sb.append(hp.endTR ());
		sb.append (endTable ());
		sb.append (getLineTD("5", ""));

		// Styles are cleared because the same TR and TD go on to render the header and data rows;
		// otherwise header cells would keep the query-cell class.
		td.setStyle ("");
		tr.setStyle ("");
		return sb.toString ();
	}

	/**
	 * aryQueForm[0] is inline query HTML. aryQueForm[1], when non-null, becomes a detail panel
	 * that showQueDetail toggles. A non-null array needs a length of at least 2.
	 */
	private String listQueForm(TR tr, TD td, String aryQueForm[]){
		StringBuffer sb = new StringBuffer(1024);
		if (aryQueForm != null ){
			if (aryQueForm[0] != null){
				sb.append (aryQueForm[0]);
			}
			if (aryQueForm[1] != null){
				sb.append ("<span class=\""+pp.getProperties("list.quedetail.link.class")+"\" "
					+"onclick=\"showQueDetail(true);\">"+pp.getProperties("link.quedetail")+"</span>");
				sb.append ("<div id=\"div_quedetail\" class=\""+pp.getProperties("list.quedetail.div.class")+"\">");
				sb.append ("<table width=\"100%\" align=\"center\" cellpadding=\"3\">"
					+"<tr><td align=\"right\">");
				sb.append ("<span class=\""+pp.getProperties("list.quedetail.close.class")+"\" "
					+"onclick=\"showQueDetail(false);\">"+"</span>"+"</td></tr>");
				sb.append ("<tr><td>"+aryQueForm[1]+"</td></tr></table></div>");
			}
		}
		return sb.toString ();
	}

	/**
	 * With flag true, whileVal holds all records: iteration starts at intLineNum*(page-1) and
	 * stops after intLineNum rows. With flag false, whileVal is already one page, so every row
	 * renders and only the shown number adds the offset. Example: with intLineNum 10 and page 3,
	 * flag true starts at i=20 numbered "21"; flag false starts at i=0, also numbered "21".
	 */
	private String listValueTR (TR tr, TD td, String lableVal[][], String whileVal[][],
		int intLineNum, int page, boolean flag){
		StringBuffer sb = new StringBuffer(1024);
		String tmp="", no;
		int m=0, iValue = 0, counter = 0;

		if (flag) {
			iValue = intLineNum * (page-1);
		}

		// A null matrix yields the no-record message; an empty matrix yields no rows and no
		// message.
		if (whileVal != null){
		  for (int i=iValue; i<whileVal.length; i++) {
			// with flag set, i already includes the page offset
			no = String.valueOf((flag ? i : intLineNum * (page-1) + i) + 1);
			tr.setId ("lvtr" + no);
			tr.setName ("lvtr" + no);
			// Each row carries one hidden input: the value is the tag-stripped id, value1 is the
			// row number, value2 is the row's style class, and value3 is the stripped title.
			hp.setHiddenName ("lvtrhidden" + no);
			hp.setHiddenValue (removeHTMLTag(whileVal[i][ki.getIdIndex()]));
			hp.setHiddenValue1(no);
			hp.setHiddenValue2 (pp.getProperties ("list.tr.value.odd.class"));
			tr.setStyle (pp.getProperties ("list.tr.value.odd.class"));
			// Even i gets the even class, so the row at i=0 is even. With flag true this follows
			// the absolute index.
			if (i%2 == 0) {
				hp.setHiddenValue2 (pp.getProperties ("list.tr.value.even.class"));
				tr.setStyle (pp.getProperties ("list.tr.value.even.class"));
			}
			hp.setHiddenValue3(removeHTMLTag(whileVal[i][ki.getTitleIndex()]));
			sb.append (hp.startTR (tr));
			sb.append (hp.getInputHidden ());
			// m is the data column for plain columns. It advances for checkbox, title, createtime
			// and plain columns, but not for counter or action columns. Example: labels checkbox,
			// counter, Name, delete make Name read column 1.
			m=0;
			for (int j=0; j<lableVal.length; j++) {
			  td.setStyle (pp.getProperties("list.td_main_value"));
			  // A null align or width leaves the TD at its default, since both are reset after
			  // each cell.
			  if (lableVal[j][1] != null){
				td.setAlign (lableVal[j][1]);
				}
			  if (lableVal[j][2] != null){
				td.setWidth (lableVal[j][2]);
			  }
			  if (lableVal[j][0].equalsIgnoreCase ("is.checkbox")){
				  tmp = "<INPUT type=\"checkbox\" name=\"id\" value=\""
					  + escapeAttr(removeHTMLTag(whileVal[i][ki.getIdIndex()])) + "\">";
				  m++;
			  }else if (lableVal[j][0].equalsIgnoreCase ("is.counter")){
  					tmp = no;
			  }else if (lableVal[j][0].equalsIgnoreCase ("is.title")){
					tmp = getHref (lableVal[j], whileVal[i][ki.getIdIndex()]
						, whileVal[i][ki.getTitleIndex()], no);
					m++;
			  }else if (lableVal[j][0].equalsIgnoreCase ("is.createtime")){
					tmp = formatDate (whileVal[i][ki.getCreatetimeIndex()]);
					m++;
			  }else if (lableVal[j][0].equalsIgnoreCase ("is.check")
					|| lableVal[j][0].equalsIgnoreCase ("is.delete")
					|| lableVal[j][0].equalsIgnoreCase ("is.update")
					|| lableVal[j][0].equalsIgnoreCase ("is.detail")){
				  // Action icons pass an empty title, so no title attribute is written.
				  tmp = getHref (lableVal[j], whileVal[i][ki.getIdIndex()],"" ,no);
			  }else{
					// Type 1 puts the cell text itself inside a clickable span.
					tmp = getHref (lableVal[j], whileVal[i][ki.getIdIndex()]
						, whileVal[i][m], no, 1);
					m++;
			  }
			  sb.append (hp.startTD (td));
			  sb.append (tmp);
			  sb.append (hp.endTD ());
			  td.setAlign ("");
			  td.setWidth ("");
			}
			sb.append (hp.endTR ());

			if (flag){
				counter++;
				if (counter == intLineNum) break;
			}
		  }
		}else{
			sb.append (pp.getProperties("no.record.message"));
		}
		return sb.toString ();
	}

	/**
	 * Builds a span whose click calls doOption(form, action, id, rowNo, key). The action is looked
	 * up in properties by lable[0], and lable[3] is the span class. The title key shows the
	 * escaped title; other keys show the icon configured under key + ".img". The id is
	 * JavaScript-escaped and then HTML-escaped because it sits in a quoted JS string inside an
	 * attribute.
	 */
	private String getHref (String lable[], String value, String title,
		String no){
		StringBuffer sb = new StringBuffer(256);
		sb.append("<span class=\""+lable[3]+"\" onclick=");
		sb.append("\"javascript:doOption(document.");
		sb.append(pp.getProperties("form.name") + ",'");
		sb.append(pp.getProperties(lable[0]) + "',");
		sb.append("'" + escapeJsAttr(value) + "',");
		sb.append(no + ",'");
		sb.append(lable[0] +"')\"");
		sb.append((title!=null&&!title.equals("")?" title=\""+escapeAttr(title)+"\"":"") + ">");
		if (!lable[0].equalsIgnoreCase("is.title")){
			sb.append("<IMG src=\"" + pp.getProperties(lable[0]+".img") +"\" border=\"0\">");
		}else
			sb.append(escapeAttr(title));
		sb.append("</span>");
		return sb.toString();
	}

	/**
	 * Plain anchor: filename + "?" + argcs. The target and title attributes are added only when
	 * non-empty, and all arguments are inserted as given.
	 */
	public String getHref (String filename, String argcs,
		String target, String value, String title){
		StringBuffer sb = new StringBuffer(256);

		sb.append("<A href=\"" + filename +"?");
		sb.append(argcs+"\"");
		sb.append(target!=null&&!target.equals("")?" target=\""+target+"\"":"");
		sb.append(title!=null&&!title.equals("")?" title=\""+title+"\"":"");
		sb.append(">"+ value + "</A>");

		return sb.toString();
	}

	/**
	 * Type 0 delegates to the icon form. Any other type passes lable[0] itself as the action, not
	 * its property value, and shows the escaped cell text.
	 */
	private String getHref (String lable[], String value, String title,
		String no, int type){
		if (type == 0){
			return getHref(lable, value, title, no);
		}else {
			StringBuffer sb = new StringBuffer(256);
			sb.append("<span class=\""+lable[3]+"\" onclick=");
			sb.append("\"javascript:doOption(document.");
			sb.append(pp.getProperties("form.name") + ",'");
			sb.append(lable[0] + "',");
			sb.append("'" + escapeJsAttr(value) + "',");
			sb.append(no + ",'");
			sb.append(lable[0] + "'");
			sb.append(")\"");
			sb.append((title!=null&&!title.equals("")?" title=\""+escapeAttr(title)+"\"":"") + ">");
			sb.append(escapeAttr(title));
			sb.append("</span>");
			return sb.toString();
		}
	}

	/* 产生 button Link. */
	public String getBatchBtn (String name){
		// doOption receives the name as both action and key, with an empty id and row number.
		return "<input type=\"button\" value=\""+name+"\""
			+ " onclick=\"javascript:doOption(document."
			+pp.getProperties("form.name") +",'"+ name
			+"','','','"+name+"');\""
			+ " class=\""+pp.getProperties ("list.btn.class")+"\">";
	}
	/**
	 * A null or empty label falls back to the one-argument form, which uses the name as key.
	 */
	public String getBatchBtn (String name, String label){
		if (label != null && label.length() > 0){
			return "<input type=\"button\" value=\""+name+"\" class=\""+pp.getProperties ("list.btn.class")+"\""
				+ " onclick=\"javascript:doOption(document."
				+pp.getProperties("form.name") +",'"+ name
				+"','','','"+label+"');\">";
		}else {
			return getBatchBtn (name);
		}
	}
	/**
	 * The branch depends on which of cls and label are non-empty. Both: uses cls and label. Label
	 * only: delegates to the two-argument form with the default class. cls only: uses cls with the
	 * name as key. Neither: the default button.
	 */
	public String getBatchBtn (String name, String label, String cls){
		if (cls != null && cls.length() > 0 && label != null && label.length() > 0){
			return "<input type=\"button\" value=\""+name+"\" class=\""+cls+"\""
				+ " "
				+ " onclick=\"javascript:doOption(document."
				+pp.getProperties("form.name") +",'"+ name
				+"','','','"+label+"');\">";
		}else if (label != null && label.length() > 0){
			return getBatchBtn (name, label);
		}else if (cls != null && cls.length() > 0){
			return "<input type=\"button\" value=\""+name+"\" class=\""+cls+"\""
			+ " "
			+ " onclick=\"javascript:doOption(document."
			+pp.getProperties("form.name") +",'"+ name
			+"','','','"+name+"');\">";
		}else {
			return getBatchBtn (name);
		}		
	}
	/**
	 * When mouseover is non-empty, doMouse hover handlers are added only in the branches where cls
	 * is non-empty; the label-only and empty cases delegate without them. mouseover's value is
	 * only tested, never written into the markup.
	 */
	public String getBatchBtn (String name, String label, String cls, String mouseover){
		if (mouseover != null && mouseover.length() > 0){
			if (cls != null && cls.length() > 0 && label != null && label.length() > 0){
				return "<input type=\"button\" value=\""+name+"\" class=\""+cls+"\""
					+ " "
					+ " onclick=\"javascript:doOption(document."
					+pp.getProperties("form.name") +",'"+ name
					+"','','','"+label+"');\""
					+ " onmouseover=\"doMouse(this, '"+name+"', '"+cls+"', 'over');\""
					+ " onmouseout=\"doMouse(this, '"+name+"', '"+cls+"', 'out');\">";
			}else if (label != null && label.length() > 0){
				return getBatchBtn (name, label);
			}else if (cls != null && cls.length() > 0){
					return "<input type=\"button\" value=\""+name+"\" class=\""+cls+"\""
					+ " "
					+ " onclick=\"javascript:doOption(document."
					+pp.getProperties("form.name") +",'"+ name
					+"','','','"+name+"');\""
					+ " onmouseover=\"doMouse(this, '"+name+"', '"+cls+"', 'over');\""
					+ " onmouseout=\"doMouse(this, '"+name+"', '"+cls+"', 'out');\">";
			}else {
				return getBatchBtn (name);
			}		
		}else {
			return getBatchBtn (name, label, cls);
		}		
	}

	/* 产生 button Link. */
	public String getImageBtn (String name){
		// An empty span styled by the configured class, clicked the same way as the batch button.
		return "<span onclick=\"javascript:doOption(document."
			+pp.getProperties("form.name") +",'"+ name
			+"','','','"+name+"');\" "
			+ " class=\""+pp.getProperties ("list.btn.class")+"\"></span>";
	}
	/**
	 * An empty label falls back to getBatchBtn, which gives an input button rather than a span.
	 */
	public String getImageBtn (String name, String label){
		if (label != null && label.length() > 0){
			return "<span class=\""+pp.getProperties ("list.btn.class")+"\""
				+ " onclick=\"javascript:doOption(document."
				+pp.getProperties("form.name") +",'"+ name
				+"','','','"+label+"');\"></span>";
		}else {
			return getBatchBtn (name);
		}
	}
	public String getImageBtn (String name, String label, String cls){
		if (cls != null && cls.length() > 0 && label != null && label.length() > 0){
			return "<span class=\""+cls+"\""
				+ " "
				+ " onclick=\"javascript:doOption(document."
				+pp.getProperties("form.name") +",'"+ name
				+"','','','"+label+"');\"></span>";
		}else if (label != null && label.length() > 0){
			return getImageBtn (name, label);
		}else if (cls != null && cls.length() > 0){
			return "<span class=\""+cls+"\""
			+ " "
			+ " onclick=\"javascript:doOption(document."
			+pp.getProperties("form.name") +",'"+ name
			+"','','','"+name+"');\"></span>";
		}else {
			return getBatchBtn (name);
		}		
	}
	/**
	 * Same selection as the four-argument getBatchBtn, but emits spans; when both label and cls
	 * are empty it falls back to getBatchBtn.
	 */
	public String getImageBtn (String name, String label, String cls, String mouseover){
		if (mouseover != null && mouseover.length() > 0){
			if (cls != null && cls.length() > 0 && label != null && label.length() > 0){
				return "<span class=\""+cls+"\""
					+ " "
					+ " onclick=\"javascript:doOption(document."
					+pp.getProperties("form.name") +",'"+ name
					+"','','','"+label+"');\""
					+ "  onmouseover=\"doMouse(this, '"+name+"', '"+cls+"', 'over');\""
					+ " onmouseout=\"doMouse(this, '"+name+"', '"+cls+"', 'out');\"></span>";
			}else if (label != null && label.length() > 0){
				return getImageBtn (name, label);
			}else if (cls != null && cls.length() > 0){
					return "<span class=\""+cls+"\""
					+ " "
					+ " onclick=\"javascript:doOption(document."
					+pp.getProperties("form.name") +",'"+ name
					+"','','','"+name+"');\""
					+ "  onmouseover=\"doMouse(this, '"+name+"', '"+cls+"', 'over');\""
					+ " onmouseout=\"doMouse(this, '"+name+"', '"+cls+"', 'out');\"></span>";
			}else {
				return getBatchBtn (name);
			}		
		}else {
			return getImageBtn (name, label, cls);
		}		
	}

	/**
	 * Returns the input unchanged, so createtime cells show the raw value.
	 */
	public String formatDate(String datetime){
		return datetime;
	}
	public String removeHTMLTag(String tmp){
		//如果有特殊新加过滤可以到此追加
		String regEx="<[^>]+>|</[^>]|[\f\n\r\t]"; //定义HTML标签的正则表达式
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(tmp);
		return m.replaceAll("");
	}
	public String getOprClass(String lable){
		return pp.getProperties(lable);
	}
	/**
	 * HTML-escapes &, both quote kinds, < and >; null becomes an empty string.
	 */
	private String escapeAttr(String s){
		if (s == null) return "";
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++){
			char c = s.charAt(i);
			switch (c){
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	/** a JavaScript string's content, inside an HTML attribute */
	private String escapeJsAttr(String s){
		if (s == null) return "";
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again. Example: a'b becomes a\'b, then a\&#39;b, which the browser
		// decodes back to a\'b inside the JS string.
		return escapeAttr(s.replace("\\", "\\\\").replace("'", "\\'"));
	}
	/**
	 * Column name sent as orderbyname by the create-time header link.
	 */
	public void setCreatetimeName(String createtimeName) {
		this.ki.createtimeName = createtimeName;
	}
	public void setTitleName(String titleName) {
		this.ki.titleName = titleName;
	}

	/**
	 * These indexes are row-array positions read for every data row, so they must be valid for
	 * each row of whileVal.
	 */
	public void setCreatetimeIndex(int createtimeIndex) {
		this.ki.createtimeIndex = createtimeIndex;
	}
	public void setIdIndex(int idIndex) {
		this.ki.idIndex = idIndex;
	}
	public void setTitleIndex(int titleIndex) {
		this.ki.titleIndex = titleIndex;
	}
	/**
	 * Pager configuration used by getPageTable(); whileNum is passed through to Pages unchanged.
	 */
	public void setPagesParams(String strParams[][], int totalNum, int curpage, int whileNum){
		pg.setStrParam (strParams);
		pg.setIntTotalNum (totalNum);
		pg.setCurrpage (curpage);
		pg.setIntWhileNum (whileNum);
	}
	/**
	 * Also sets the page size used by the public listable overloads.
	 */
	public void setIntLineNum(int intLineNum){
		pg.setIntLineNum (intLineNum);
	}

	public static void main(String[] args) {
	}

}
