/*
 * Builds, as one string, a full HTML page that splits the window into a left menu iframe, a
 * draggable divider cell and a right content iframe, plus two hidden iframes named hidden_frame
 * and execFrame. The constructor reads the version setting from ParserProperties and the context
 * path from the request. getHTMLiframe then picks one of two markup layouts by that version and
 * wraps it with the script from getTopJS and getBottomJS. The width passed to getHTMLiframe is
 * stored in a field before the scripts are built, because getBottomJS embeds it as the minimum
 * menu width.
 */
package com.ds.taglib.iframe;

import com.ds.taglib.baseclass.HTMLParser;
import com.ds.taglib.baseclass.ParserProperties;
import com.ds.taglib.listview.ListTable;

import javax.servlet.http.HttpServletRequest;

public class HTMLiframe {
	
		private HTMLParser hp = null;
		/**
		 * Context path of the request, prefixed to every image URL so the page works under any
		 * deployment path.
		 */
		private String filePath = null;
		/**
		 * Its list-table CSS and script output is placed inside the head.
		 */
		private ListTable listtable = null;
		/**
		 * Menu width in pixels; getHTMLiframe overwrites it on every call, and both the iframe
		 * markup and the drag script read it.
		 */
		private int width = 180;
		private ParserProperties pp = null;
		/**
		 * Always replaced in the constructor; when the version key is absent the value becomes an
		 * empty string, which selects the older layout.
		 */
		private String version = "1.2";
		
		public HTMLiframe(HttpServletRequest request) {
			hp = new HTMLParser();
			pp = ParserProperties.getInstance();
			version = pp.getProperties("version");
			filePath = request.getContextPath();
			listtable = new ListTable(request);
		}

		/**
		 * Null or empty title and charset fall back to defaults, a width of 0 becomes 180 and null
		 * frame URLs become empty strings; negative widths pass through unchanged. Title, charset
		 * and frame URLs are inserted into the markup as given.
		 */
		public String getHTMLiframe(String title, String charset, int width, String leftFile, String hiddenFile, String rightFile) {

			StringBuffer sb = new StringBuffer(512);	
			
			if(title==null||title.equals("")){
			     title = "WCMS";
			}
			if(charset==null||charset.equals("")){
			     charset = "utf-8";
			}
			if(width==0){
		    	 width = 180;
			}
			
			// Must run before getBottomJS below, which reads the stored width as the drag minimum;
			// the value also stays in the field for later calls and getWidth.
			setWidth(width);
			if(leftFile==null){
			     leftFile = "";
			}
			if(hiddenFile==null){
			     hiddenFile = "";
			}
			if(rightFile==null){
			     rightFile = "";
			}

			sb.append(new StringBuilder("<html>").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("<head>").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("<title>").append(title).append("</title>").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + charset + "\"/>").append(hp.nl2br()).toString());
			// Style and script links for the list table go inside the head, before this class's
			// own script.
			sb.append(listtable.getListTableCssJs());
			sb.append(new StringBuilder(getTopJS()).append(hp.nl2br()).toString());
			sb.append(new StringBuilder("</head>").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("<style>").append(hp.nl2br()).toString());
			// A full-height, non-scrolling body lets the 100% table and the iframes fill the
			// window.
			sb.append(new StringBuilder("html,body{width:100%;height:100%;overflow:hidden;margin:0;}").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("html{_height:auto;}").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("</style>").append(hp.nl2br()).toString());
			// The body blocks the context menu, text selection and dragging.
			sb.append(new StringBuilder("<body class=\"bottombody\" oncontextmenu=\"return false\" onselectstart=\"return false\" ondragstart=\"return false\"><div class='mainbodydiv'>").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\" class=\"bottomtable\">").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("  <tr>").append(hp.nl2br()).toString());
			// The inline display:block matters: showHideMenu reads style.display, which reflects
			// only inline styles, and toggles from this starting value.
			sb.append(new StringBuilder("	<td id=\"frmMenu\" height=\"100%\" style=\"display:block\" class=\"leftframe\" name=\"frmMenu\" nowrap>").append(hp.nl2br()).toString());
			
			// Versions 1.3 and 1.4 use the newer layout: the left iframe width as an attribute,
			// divider images from /images/frame/, and hidden_frame and execFrame placed after the
			// table. Any other value, including an empty one, takes the else branch.
			if(version.equals("1.3")||version.equals("1.4")){
				sb.append(new StringBuilder("	  <iframe id=\"left_frame\" allowtransparency=\"true\" style=\"background-color:transparent\" name=\"left_frame\" height=\"100%\" width=\""+getWidth()+"\" style=\"visibility: inherit;z-index: 2\" frameborder=\"0\" src=\""+ leftFile + "\"></iframe>").append(hp.nl2br()).toString());
				sb.append(new StringBuilder("	  ").append(hp.nl2br()).toString());
				sb.append(new StringBuilder("	</td>").append(hp.nl2br()).toString());
				// Pressing on the divider starts a resize through MDown; each image's hover
				// handlers pass a side letter so switch_midbar swaps between its 1 and 2 variants,
				// e.g. bx_lan_but_r1.gif to bx_lan_but_r2.gif.
				sb.append(new StringBuilder("	<td class=\"midframe\" onMouseDown=\"MDown(left_frame)\" valign=\"middle\"><img id=\"layout_switchBar\" src=\"" + filePath + "/images/frame/bx_lan_but_r1.gif\" style=\"display:block;cursor:pointer\" onclick=\"showHideMenu();\"  onmouseout=\"switch_midbar(0,'r',this);\" onmouseover=\"switch_midbar(1,'r',this);\"><img id=\"layout_switchPoint\" src=\"" + filePath + "/images/frame/bx_lan_but_l1.gif\" style=\"cursor:pointer;display:none;\"  onclick=\"showHideMenu();\"  onmouseout=\"switch_midbar(0,'l',this);\" onmouseover=\"switch_midbar(1,'l',this);\" ></td>").append(hp.nl2br()).toString());
				sb.append(new StringBuilder("	<td nowrap class=\"rightframe\">").append(hp.nl2br()).toString());
				sb.append(new StringBuilder("	  <iframe id=\"right_frame\" name=\"right_frame\" style=\"height: 100%; visibility: inherit; width: 100%; z-index: 1\" frameborder=\"0\" src=\""+ rightFile +"\" scrolling=\"auto\" scroll=\"auto\"></iframe>").append(hp.nl2br()).toString());
				sb.append(new StringBuilder("	 ").append(hp.nl2br()).toString());
				sb.append(new StringBuilder("	</td>").append(hp.nl2br()).toString());
				sb.append(new StringBuilder("  </tr>").append(hp.nl2br()).toString());
				sb.append(new StringBuilder("</table><iframe id=\"hidden_frame\" name=\"hidden_frame\" style=\"display:none;height:0px;width:0px;\" src=\"" + hiddenFile + "\"></iframe>").append(hp.nl2br()).toString());
				sb.append(new StringBuilder("<iframe name=\"execFrame\" style=\"display:none;height:0;width:0;\"></iframe>").append(hp.nl2br()).toString());
			}else{
				// The older layout adds a close button above the menu and sizes the left iframe
				// through an inline pixel width, which MDown parses when a drag starts.
				sb.append(new StringBuilder("	  <div id=\"left_m_bar\"><table width=\"100%\" height=\"100%\" cellspacing=\"0\" cellpadding=\"3\"><tr><td align=\"right\" valign=\"middle\"><img src=\"" + filePath +"/images/layout/ico_close.gif\" border=\"0\" onclick=\"showHideMenu();\" style=\"cursor:pointer\"></td></tr></table></div>").append(hp.nl2br()).toString());
				sb.append(new StringBuilder("	  <iframe id=\"left_frame\" name=\"left_frame\" style=\"height: 100%; visibility: inherit; width: " + getWidth() + "px; z-index: 2\" frameborder=\"0\" src=\""+ leftFile + "\"></iframe>").append(hp.nl2br()).toString());
				sb.append(new StringBuilder("	  <iframe id=\"hidden_frame\" name=\"hidden_frame\" style=\"display:none;height:0px;width:0px;\" src=\"" + hiddenFile + "\"></iframe>").append(hp.nl2br()).toString());
				sb.append(new StringBuilder("	</td>").append(hp.nl2br()).toString());
				sb.append(new StringBuilder("	<td class=\"midframe\" onMouseDown=\"MDown(left_frame)\"><img id=\"layout_switchBar\" src=\"" + filePath + "/images/layout/layout_mid_bg.jpg\" style=\"display:block\"><img id=\"layout_switchPoint\" src=\"" + filePath + "/images/layout/layout_mid_bgn.jpg\" style=\"cursor:pointer;display:none;\" onmouseout=\"switch_midbar(0);\" onmouseover=\"switch_midbar(1);\" onclick=\"showHideMenu();\"></td>").append(hp.nl2br()).toString());
				sb.append(new StringBuilder("	<td nowrap class=\"rightframe\">").append(hp.nl2br()).toString());
				sb.append(new StringBuilder("	  <iframe id=\"right_frame\" name=\"right_frame\" style=\"height: 100%; visibility: inherit; width: 100%; z-index: 1\" frameborder=\"0\" src=\""+ rightFile +"\" scrolling=\"auto\" scroll=\"auto\"></iframe>").append(hp.nl2br()).toString());
				// In this layout execFrame sits inside the right cell rather than after the table.
				sb.append(new StringBuilder("	 <iframe name=\"execFrame\" style=\"display:none;height:0;width:0;\"></iframe>").append(hp.nl2br()).toString());
				sb.append(new StringBuilder("	</td>").append(hp.nl2br()).toString());
				sb.append(new StringBuilder("  </tr>").append(hp.nl2br()).toString());
				sb.append(new StringBuilder("</table>	").append(hp.nl2br()).toString());
			}

			// The drag script goes at the end of the body and uses the width set above.
			sb.append(new StringBuilder(getBottomJS()).append(hp.nl2br()).toString());
			sb.append(new StringBuilder("</div></body>").append(hp.nl2br()).toString());
			sb.append("</html>");
			return sb.toString();
		}

		/**
		 * The commented-out JavaScript is still sent to the browser. The newer layout calls
		 * switch_midbar with three arguments; the older one passes only f, and the function then
		 * swaps the older layout's images on layout_switchPoint.
		 */
		private String getTopJS(){
			StringBuffer sb = new StringBuffer(256);
			sb.append(new StringBuilder("<SCRIPT LANGUAGE=\"JavaScript\">").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("		//function switch_midbar(f) {").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("		//  var imgbo=\"" + filePath + "/images/layout/layout_mid_bgo.jpg\";").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("		//  var imgbn=\"" + filePath + "/images/layout/layout_mid_bgn.jpg\";").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("		//  if (f==1){").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("		// document.getElementById(\"layout_switchPoint\").src=imgbo;}else{").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("		//  document.getElementById(\"layout_switchPoint\").src=imgbn;}").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("		//}	").append(hp.nl2br()).append(hp.nl2br()).toString());
			sb.append(new StringBuilder("		function switch_midbar(f,tag,obj) {").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("		  var imgbo=\"" + filePath + "/images/frame/bx_lan_but_\"+tag+\"2.gif\";").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("		  var imgbn=\"" + filePath + "/images/frame/bx_lan_but_\"+tag+\"1.gif\";").append(hp.nl2br()).toString());
			// With no obj argument the function targets layout_switchPoint and the layout images;
			// with obj it uses bx_lan_but_ plus the tag plus 1 or 2.
			sb.append(new StringBuilder("		  if (!obj){obj=document.getElementById(\"layout_switchPoint\");imgbo=\"" + filePath + "/images/layout/layout_mid_bgo.jpg\";imgbn=\"" + filePath + "/images/layout/layout_mid_bgn.jpg\";}").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("		  if (f==1){").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("		  obj.src=imgbo;}else{").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("		  obj.src=imgbn;}").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("		}	").append(hp.nl2br()).append(hp.nl2br()).toString());
			sb.append(new StringBuilder("		function showHideMenu()").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("		{").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("			var frmMenu = document.getElementById(\"frmMenu\");").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("			var layout_switchBar = document.getElementById(\"layout_switchBar\");").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("			var layout_switchPoint = document.getElementById(\"layout_switchPoint\");").append(hp.nl2br()).toString());
			// Collapsing hides the menu cell and the switch bar and shows the switch point;
			// expanding reverses all three.
			sb.append(new StringBuilder("			if (frmMenu.style.display==\"block\"){frmMenu.style.display=\"none\";layout_switchBar.style.display=\"none\";layout_switchPoint.style.display=\"block\";}").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("		else{frmMenu.style.display=\"block\";layout_switchBar.style.display=\"block\";layout_switchPoint.style.display=\"none\";}").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("		}").append(hp.nl2br()).toString());
			sb.append("</SCRIPT>");
			return sb.toString();
		}
		
		private String getBottomJS() {
			
			StringBuffer sb = new StringBuffer(128);		
			sb.append(new StringBuilder("	<SCRIPT LANGUAGE=\"JavaScript\">").append(hp.nl2br()).toString());
			// Obj holds the id of the element being dragged; an empty string means no drag is
			// active, and MMove and MUp check for it.
			sb.append(new StringBuilder("	var Obj = \"\";").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("	var intWidth;").append(hp.nl2br()).toString());		
			sb.append(new StringBuilder("	document.onmouseup = MUp;").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("	document.onmousemove = MMove;").append(hp.nl2br()).toString());		
			sb.append(new StringBuilder("	function MDown(Object)").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("	{").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("		Obj = Object.id;").append(hp.nl2br()).toString());
			// setCapture routes mouse events to left_frame during the drag, so moves over the
			// iframe still reach these document handlers.
			sb.append(new StringBuilder("		document.all.left_frame.setCapture();").append(hp.nl2br()).toString());
			// intWidth is the pointer's offset from the current menu width, which MMove keeps: a
			// pointer at 200 with width 180 gives 20, and a move to 300 then gives width 280.
			sb.append(new StringBuilder("		intWidth = event.x-parseInt(document.all.left_frame.style.width);").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("	}").append(hp.nl2br()).toString());		
			sb.append(new StringBuilder("	function MMove()").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("	{").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("		if ( Obj != \"\" ){").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("			var iframeWidth = event.x-intWidth;").append(hp.nl2br()).toString());
			// Width is clamped between getWidth() and three quarters of the screen; with width 180
			// on a 1280-pixel screen the range is 180 to 960, so a computed 100 becomes 180 and
			// 1000 becomes 960.
			sb.append(new StringBuilder("			if ( iframeWidth >= (screen.width/4*3)){document.all.left_frame.style.width = (screen.width/4*3);}").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("			else if ( iframeWidth >= "+ getWidth() + " ){document.all.left_frame.style.width = iframeWidth;}").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("			else{document.all.left_frame.style.width = "+ getWidth() + ";}").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("		}").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("	}").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("	function MUp()").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("	{").append(hp.nl2br()).toString());
			// Releasing the mouse ends capture and clears Obj so later moves are ignored.
			sb.append(new StringBuilder("		if ( Obj != \"\" ){document.all.left_frame.releaseCapture();Obj = \"\";}").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("	}").append(hp.nl2br()).toString());
			sb.append(new StringBuilder("	</SCRIPT>").append(hp.nl2br()).toString());

			return sb.toString();
		}	

		public int getWidth() {
			return width;
		}

		/**
		 * No bounds check; getHTMLiframe replaces 0 with 180 before calling this, but direct
		 * callers can set any value.
		 */
		public void setWidth(int width) {
			this.width = width;
		}

		public static void main(String[] args) {
			
		    }

}
