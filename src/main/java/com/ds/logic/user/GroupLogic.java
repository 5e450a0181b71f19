/*
 * Manages user groups (organisations) in the pub_usergroup table: it looks them up, builds
 * filtered queries, and creates, updates and deletes them from request parameters. It also imports
 * groups from Excel files and converts group lists to and from XML. Each instance is bound to one
 * application ID, which it hands to GroupDAO, UserLogic and Manager. The write operations leave
 * browser script fragments or error text in strMessage, which callers read through getMessage
 * after the call.
 */
package com.ds.logic.user;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.dao.GroupDAO;
import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.entity.user.Pub_UsergroupEntity;
import com.ds.logic.TableKeyLogic;
import com.ds.sys.SysInfo;
import com.ds.util.ExcelUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class GroupLogic {
	/**
	 * Application ID passed to every DAO, key and query call, so all work stays in one
	 * application's data.
	 */
	private String strAppID = "1";

	private GroupDAO dao = null;

	/**
	 * Accumulates script snippets or error text from the most recent write operation; each
	 * operation decides whether to reset it or append to it.
	 */
	private String strMessage = "";

	private UserLogic uLogic = null;

	public GroupLogic(String strAppID) {
		this.strAppID = strAppID;
		this.dao = new GroupDAO(strAppID);
		this.uLogic = new UserLogic(strAppID);
	}

	public GroupLogic(String strAppID, Pub_UserEntity userEn) {
		this.strAppID = strAppID;
		this.dao = new GroupDAO(strAppID);
		this.uLogic = new UserLogic(strAppID);
	}

	public GroupLogic(HttpServletRequest request) {
		strAppID = SysInfo.getAppId(request);
		this.dao = new GroupDAO(strAppID);
		this.uLogic = new UserLogic(strAppID);
	}

	public String getMessage() {
		return strMessage;
	}

	public Pub_UsergroupEntity getEntityByID(String strCID) {
		// The ID is normalised through Convert.getValue before the empty check, so a blank ID
		// returns null without reaching the DAO.
		strCID = Convert.getValue(strCID);
		if (strCID.length() == 0) {
			return null;
		}

		Pub_UsergroupEntity gEn = dao.getEntityByID(strCID);

		return gEn;
	}

	/**
	 * 根据ID获得用户组名称
	 * 
	 * @param strCID
	 * @return
	 */
	private String getGroupNameByID(String strCID) {
		// Returns an empty string rather than null for a blank ID or an unknown group, so delete
		// messages can concatenate the result directly.
		strCID = Convert.getValue(strCID);
		if (strCID.length() == 0) {
			return "";
		}

		Pub_UsergroupEntity gEn = dao.getEntityByID(strCID);
		String strReturn = "";
		if (gEn != null) {
			strReturn = gEn.getVc_usergroupname();
		}

		return strReturn;
	}

	public ArrayList getAllEntity() {
		return dao.getEntity();
	}

	public ArrayList getEntityByGroupName(String strGroupName) {
		return dao.getEntityByGroupName(strGroupName);
	}

	/**
	 * 根据条件查询用户组信息
	 * 
	 * @param entity
	 * @return
	 */
	public ArrayList getGroupEntity(Pub_UsergroupEntity entity) {
		ArrayList al = new ArrayList();

		try {
			// The correlated subquery resolves each row's parent name from vc_parid, and the WHERE
			// 1=1 lets each filter below be appended with AND.
			String strSql = "SELECT c_id,vc_usergroupname,vc_usergroupspec,vc_parid,vc_extend01,"
					+ "(SELECT vc_usergroupname FROM pub_usergroup WHERE c_id =a.vc_parid) vc_pargroupname,vc_order"
					+ " FROM  pub_usergroup a WHERE 1=1";
			if ((entity.getC_id() != null) && !entity.getC_id().equals("")) {
				// Single quotes are doubled so the value stays inside the SQL string literal; for
				// example, O'Neil becomes 'O''Neil'.
				strSql = strSql + " AND c_id='" + entity.getC_id().replace("'", "''") + "'";
			}
			if ((entity.getVc_usergroupname() != null)
					&& !entity.getVc_usergroupname().equals("")) {
				strSql = strSql + " AND vc_usergroupname='"
						+ entity.getVc_usergroupname().replace("'", "''") + "'";
			}
			if ((entity.getIds() != null) && !entity.getIds().equals("")) {
				strSql = strSql + " AND c_id IN (" + quoteIdList(entity.getIds()) + ")";
			}
			strSql = strSql + " ORDER BY a.c_id";
			String[][] data = Manager.doQuery(this.strAppID, strSql);

			// A null result from Manager.doQuery yields an empty list, and any exception also ends
			// in an empty list, so callers never receive null.
			for (int i = 0; (data != null) && (i < data.length); i++) {
				Pub_UsergroupEntity entity1 = new Pub_UsergroupEntity();
				entity1.setC_id(data[i][0]);
				entity1.setVc_usergroupname(Convert.getValue(data[i][1]));
				entity1.setVc_usergroupspec(Convert.getValue(data[i][2]));
				entity1.setVc_parid(Convert.getValue(data[i][3]));
				entity1.setVc_extend01(Convert.getValue(data[i][4]));
				entity1.setVc_pargroupname(Convert.getValue(data[i][5]));
				entity1.setVc_order(Convert.getValue(data[i][6]));
				al.add(entity1);
			}
		}
		catch (Exception e) {
			LogWriter.error("getGroupEntity Error:" + e, GroupLogic.class);
			al = new ArrayList();
		}

		return al;
	}

	/**
	 * Turns a comma-separated ID string into a quoted SQL list. Blank items are dropped, one pair
	 * of surrounding quotes is removed, and inner quotes are doubled. For example, " 'a', b ,,c'd"
	 * becomes 'a','b','c''d'. If every item is blank, the result is an empty string.
	 */
	private static String quoteIdList(String strIds) {
		StringBuffer sb = new StringBuffer();
		String[] arr = strIds.split(",");
		for (int i = 0; i < arr.length; i++) {
			String s = arr[i].trim();
			if (s.length() == 0) {
				continue;
			}
			if ((s.length() >= 2) && s.startsWith("'") && s.endsWith("'")) {
				s = s.substring(1, s.length() - 1);
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("'").append(s.replace("'", "''")).append("'");
		}
		return sb.toString();
	}

	/**
	 * 检查新增组是否重名
	 * 
	 * @param entity
	 * @return
	 */
	private int checkSameGroup(Pub_UsergroupEntity entity) {
		// Returns -1 for a null entity, and any non-zero result, including -1, counts as a
		// conflict for the callers. When an ID is present it is passed to the three-argument
		// isNameIn together with the parent and name; otherwise only the parent and name are
		// checked. The ID must not be null, because trim is called on it.
		if (entity == null) {
			return -1;
		}

		String strID = entity.getC_id();
		String strGroupName = entity.getVc_usergroupname();

		int nCount = 0;
		if (strID.trim().length() > 0) {
			nCount = dao.isNameIn(strID, entity.getVc_parid(), strGroupName);
		}
		else {
			nCount = dao.isNameIn(entity.getVc_parid(), strGroupName);
		}
		return nCount;
	}

	private boolean doImportInsert(Pub_UsergroupEntity groupEn) {
		if (groupEn == null) {
			return false;
		}

		int check = checkSameGroup(groupEn);
		// The message is reset only after the duplicate check. On a conflict it holds an alert
		// plus history.back(), and that is what the import reports per row.
		strMessage = "";
		if (check != 0) {
			strMessage += "alert('已有" + check + "个组名称与当前设定的组名称\""
					+ groupEn.getVc_usergroupname() + "\"相同！');";
			strMessage += "history.back();";
			return false;
		}

		boolean b = doInsert(groupEn);
		if (!b) {
			strMessage += " alert('新增机构["
					+ groupEn.getVc_usergroupname() + "]失败!');";
		}

		return b;
	}

	private boolean doInsert(Pub_UsergroupEntity groupEn) {
		if (groupEn == null) {
			return false;
		}
		// A missing ID is filled by TableKeyLogic.getStrMaxKey on pub_usergroup.c_id with argument
		// 4, and the entity is updated in place, so callers see the generated key afterwards.
		if ((groupEn.getC_id() == null) || groupEn.getC_id().equals("")) {
			String c_id = TableKeyLogic.getStrMaxKey(this.strAppID,
					"pub_usergroup", "c_id", 4);
			groupEn.setC_id(c_id);
		}

		boolean bl = dao.doInsert(groupEn);
		return bl;
	}

	public boolean doInsertExcute(HttpServletRequest request) {
		// The name is passed through Convert.replaceHTMLcode before storage and before the
		// duplicate check, so names are compared in their converted form.
		String strGroupName = Convert.replaceHTMLcode(Convert.getParameter(
				request, "vc_usergroupname"));
		String strParid = Convert.getParameter(request, "vc_parid");
		// An empty parent ID is stored as a single space, which is the value root groups carry in
		// vc_parid; the update path does the same.
		if (strParid.length() == 0) {
			strParid = " ";
		}
		String strParGroupName = Convert.getParameter(request,
				"vc_pargroupname");

		String strDesc = Convert.getParameter(request, "vc_usergroupspec");

		String strExtend = Convert.getParameter(request, "vc_extend01");

		String strOrder = Convert.getParameter(request, "vc_order");

		// No c_id is set here, so checkSameGroup takes its two-argument branch and doInsert
		// generates the key.
		Pub_UsergroupEntity groupEn = new Pub_UsergroupEntity();
		groupEn.setVc_usergroupname(strGroupName);
		groupEn.setVc_parid(strParid);
		groupEn.setVc_pargroupname(strParGroupName);
		groupEn.setVc_usergroupspec(strDesc);
		groupEn.setVc_extend01(strExtend);
		groupEn.setVc_order(strOrder);

		int check = checkSameGroup(groupEn);
		strMessage = "";
		if (check != 0) {
			strMessage += "alert('已有" + check + "个组名称与当前设定的组名称\""
					+ groupEn.getVc_usergroupname() + "\"相同！');";
			return false;
		}

		boolean b = doInsert(groupEn);
		if (!b) {
			strMessage += " alert('新增机构["
					+ groupEn.getVc_usergroupname() + "]失败!');";
		}

		return b;
	}

	public boolean doUpdateExcute(HttpServletRequest request) {

		if (request == null) {
			return false;
		}

		Pub_UsergroupEntity groupEn = new Pub_UsergroupEntity();

		String strCID = Convert.getParameter(request, "c_id");

		String strUserGroup = Convert.replaceHTMLcode(Convert.getParameter(
				request, "vc_usergroupname"));

		String strParid = Convert.getParameter(request, "vc_parid");

		String strDesc = Convert.getParameter(request, "vc_usergroupspec");

		String strExtend = Convert.getParameter(request, "vc_extend01");

		String strOrder = Convert.getParameter(request, "vc_order");

		// Unlike the insert path, this uses trim, so a parent ID that is only whitespace is also
		// collapsed to a single space.
		if (strParid.trim().length() == 0) {
			strParid = " ";
		}

		groupEn.setC_id(strCID);
		groupEn.setVc_usergroupname(strUserGroup);
		groupEn.setVc_parid(strParid);
		groupEn.setVc_usergroupspec(strDesc);
		groupEn.setVc_extend01(strExtend);
		groupEn.setVc_order(strOrder);

		int check = checkSameGroup(groupEn);
		// On a duplicate the message is replaced outright; on the success and failure paths below,
		// text is appended to whatever strMessage already held.
		if (check != 0) {
			strMessage = "alert('已有" + check + "个组名称与当前设定的组名称\""
					+ strUserGroup + "\"相同！');";
			return false;
		}

		boolean bl = dao.doUpdate(groupEn);

		if (bl) {
			strMessage += " alert('修改机构成功');";
		}
		else {
			strMessage += " alert('修改机构失败');";
		}
		return bl;
	}

	public boolean doDeleteExcute(HttpServletRequest request) {

		if (request == null) {
			return false;
		}

		strMessage = "";
		// c_id may hold several comma-separated IDs, and each one is deleted independently.
		String strSelectid = Convert.getParameter(request, "c_id");
		if (strSelectid.trim().length() == 0) {
			return false;
		}

		String[] strArrID = strSelectid.split(",");

		String strID = "";
		boolean blHave = false;
		boolean blHaveUser = false;
		boolean blReturn = false;

		// A group is deleted only if it has no child groups and no users. Each refusal appends a
		// line naming the group, with a literal \n escape for use inside a script string. The
		// returned value comes only from the last doDeleteByID call made, and it is false if no ID
		// passed both checks.
		for (int i = 0; i < strArrID.length; i++) {
			strID = Convert.getValue(strArrID[i]);

			if (strID.trim().length() == 0) {
				continue;
			}

			blHave = haveSubGroup(strID);

			if (blHave) {
				strMessage += "删除["
						+ this.getGroupNameByID(strID) + "]失败，存在子机构！\\n";
			}
			else {
				blHaveUser = uLogic.haveUserByGroupID(strID);

				if (blHaveUser) {
					strMessage += "删除["
							+ this.getGroupNameByID(strID)
							+ "]失败，机构下存在用户！\\n";
				}
				else {
					blReturn = dao.doDeleteByID(strID);
				}
			}
		}

		return blReturn;
	}

	/**
	 * 判断是否存在子机构
	 * 
	 * @param strCID
	 * @return
	 */
	private boolean haveSubGroup(String strCID) {
		// Any non-zero count from getCountByID is treated as having children.
		int nCount = dao.getCountByID(strCID);

		if (nCount == 0) {
			return false;
		}
		else {
			return true;
		}

	}

	/**
	 * Reads the sheet with ExcelUtil. The first row is the header and must contain the
	 * organisation-name column. Cell values in each data row are assigned to entity fields by
	 * their header text. Rows are then validated and inserted one at a time, and an HTML-fragment
	 * report is built with one line per row. The finally block deletes the uploaded file whatever
	 * the outcome.
	 */
	public String importExcelGroup(String filename) {
		try {
			String result = "";
			ArrayList al = ExcelUtil.ReadExcel(filename);

			if ((al == null) || (al.size() == 0)) {
				return "文件格式有误，请选择正确的EXCEL文件";
			}

			ArrayList al_head = null;
			al_head = (ArrayList) al.get(0);

			//判断是否已经包括 机构名称列
			boolean found = false;
			for (int i = 0; i < al_head.size(); i++) {
				String value = (String) al_head.get(i);
				if ("机构名称".equals(value)) {
					found = true;
					break;
				}
			}

			if (found == false) {
				return "文件格式有误，请选择正确的EXCEL文件";
			}

			// The header row is removed here, but al_head still refers to it for mapping each cell
			// by column index.
			al.remove(0);
			ArrayList al_group = new ArrayList();
			for (int i = 0; i < al.size(); i++) {
				ArrayList al_value = (ArrayList) al.get(i);

				Pub_UsergroupEntity group = new Pub_UsergroupEntity();
				for (int j = 0; j < al_value.size(); j++) {
					String name = (String) al_head.get(j);
					String value = (String) al_value.get(j);

					if ("ID".equals(name))
						group.setC_id(value);
					if ("编号".equals(name))
						group.setVc_order(value);
					if ("机构名称".equals(name))
						group.setVc_usergroupname(value);
					if ("上级机构".equals(name))
						group.setVc_pargroupname(value);
					if ("机构描述".equals(name))
						group.setVc_usergroupspec(value);
				}

				al_group.add(group);
			}

			boolean b = false;
			String strUserGroupName = "";
			String strGroupID = "";
			Pub_UsergroupEntity group = null;
			String strPGroupName = "";

			for (int i = 0; i < al_group.size(); i++) {
				group = (Pub_UsergroupEntity) al_group.get(i);

				if (group == null) {
					continue;
				}

				strPGroupName = Convert
						.getValue(group.getVc_pargroupname());
				// The parent name is resolved to an ID through the first group with that name.
				// When no group matches, the parent ID is taken from a new empty entity instead.
				if (strPGroupName.length() > 0) {
					Pub_UsergroupEntity group_par = new Pub_UsergroupEntity();

					ArrayList al_ = this.getEntityByGroupName(group
							.getVc_pargroupname());

					if ((al_ != null) && (al_.size() > 0)) {
						group_par = (Pub_UsergroupEntity) al_.get(0);
					}

					group.setVc_parid(group_par.getC_id());
				}

				strUserGroupName = Convert.getValue(group
						.getVc_usergroupname());
				strGroupID = Convert.getValue(group.getC_id());

				//验证ID是否为4位数字  
				if ((!group.getC_id().equals("") && ((Convert
						.getStringValueInt(strGroupID) == 0) || (strGroupID
						.length() != 4)))
						|| (strUserGroupName.length() == 0)) {

					result += "<li>";
					result += "机构：机构名称(" + strUserGroupName + ") ";
					result += "<br>【问题】";
					if (!strGroupID.equals("")
							&& ((Convert.getStringValueInt(strGroupID) == 0) || (strGroupID
									.length() != 4))) {
						result += ":ID必须是4位数字，不足4位前面补0";
					}
					if (strUserGroupName.length() == 0) {
						result += ":机构名称不能为空";
					}

					result += "";
					result += "<br>";
					continue;
				}

				//被替换的原机构，导入失败时恢复
				Pub_UsergroupEntity replaced = null;
				// When an ID is supplied and no same-named sibling exists, the existing row with
				// that ID is saved and deleted, so the imported row can take its key. If the
				// insert fails, the saved row is re-inserted; otherwise the imported data replaces
				// it.
				if (strGroupID.length() > 0 && checkSameGroup(group) == 0) {

					replaced = dao.getEntityByID(strGroupID);
					dao.doDeleteByID(strGroupID);

				}

				b = doImportInsert(group);
				if (!b && replaced != null) {
					dao.doInsert(replaced);
				}
				if (!b) {
					result += "导入机构[" + strUserGroupName
							+ "]失败!<br>";
				}
				else {
					result += "导入机构[" + strUserGroupName
							+ "]成功!<br>";
				}
			}

			return result;
		}
		catch (Exception e) {
			LogWriter.error("importExcelGroup" + e, GroupLogic.class);
			return "导入失败";
		}
		finally {
			File file = new File(filename);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static ArrayList parseGroupXml(String xmlContent) {
		ArrayList al = new ArrayList();
		try {
			/*
			 * <?xml version="1.0" encoding="GB2312"?> <main> <usergroup>
			 * <id></id> <name></name> <pargroup></pargroup>
			 * <groupspec></groupspec> <order></order> </usergroup> </main>
			 */

			//判断是否为空
			if (xmlContent == null || xmlContent.equals(""))
				return al;

			// 禁止加载外部实体和外部DTD
			SAXReader reader = new SAXReader();
			// These features turn off external general and parameter entities and external DTD
			// loading, so the parser resolves nothing outside the supplied string.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = reader.read(new StringReader(xmlContent));

			//判断是错误信息还是导入的XML
			List list = doc.selectNodes("/main/status");
			Iterator it = list.iterator();
			Element element = (Element) it.next();
			String status = element.getText();

			al.add(status);

			list = doc.selectNodes("/main/usergroup");

			it = list.iterator();
			while (it.hasNext()) {

				Element groupElement = (Element) it.next();
				Iterator it_ = groupElement.elementIterator();
				Pub_UsergroupEntity gen = new Pub_UsergroupEntity();

				while (it_.hasNext()) {
					Element gElement = (Element) it_.next();
					String name = gElement.getName();
					String text = gElement.getText();

					if ("id".equals(name))
						gen.setC_id(text);

					if ("order".equals(name))
						gen.setVc_order(text);

					if ("name".equals(name))
						gen.setVc_usergroupname(text);

					if ("pargroup".equals(name))
						gen.setVc_pargroupname(text);

					if ("groupspec".equals(name))
						gen.setVc_usergroupspec(text);
				}

				al.add(gen);
			}
		}
		catch (Exception e) {
			LogWriter.error("parseXml" + e, GroupLogic.class);
			al = new ArrayList();
		}
		return al;
	}

	@SuppressWarnings("unchecked")
	public static String writeGroupXml(ArrayList al) {

		try {
			Document document = DocumentHelper.createDocument();
			Element rootElement = document.addElement("main");

			Element statusElement = rootElement.addElement("status");
			statusElement.setText("Q");

			Pub_UsergroupEntity gen = null;
			for (int i = 0; i < al.size(); i++) {
				gen = (Pub_UsergroupEntity) al.get(i);
				if (gen != null) {
					Element groupElement = rootElement.addElement("usergroup");

					Element idElement = groupElement.addElement("id");
					idElement.setText(gen.getC_id());

					Element nameElement = groupElement.addElement("name");
					nameElement.setText(gen.getVc_usergroupname());

					Element pargroupElement = groupElement
							.addElement("pargroup");
					pargroupElement.setText(gen.getVc_pargroupname());

					Element groupSpecElement = groupElement
							.addElement("groupspec");
					groupSpecElement.setText(gen.getVc_usergroupspec());

					Element groupOrderElement = groupElement
							.addElement("order");
					groupOrderElement.setText(gen.getVc_order());

				}
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			OutputFormat format = new OutputFormat("  ", true, "GB2312");
			XMLWriter writer = new XMLWriter(out, format);
			writer.write(document);
			writer.close();

			return out.toString("GB2312");

		}
		catch (Exception e) {

			LogWriter.error("writeXml" + e, GroupLogic.class);
			return "";
		}
	}

	/**
	 * Collects all descendant IDs depth-first through recursive getEntityByPID calls. The first
	 * child adds a leading comma. For example, a parent with one childless child A returns ",A,".
	 * An unknown parent or a leaf returns an empty string.
	 */
	public String getSubGroupID(String strPID) {
		String strReturn = "";
		ArrayList list = dao.getEntityByPID(strPID);

		if ((list == null) || (list.size() == 0)) {
			return strReturn;
		}

		Pub_UsergroupEntity groupEn = null;

		for (int i = 0; i < list.size(); i++) {
			groupEn = (Pub_UsergroupEntity) list.get(i);

			if (groupEn == null) {
				continue;
			}

			if (strReturn.length() == 0) {
				strReturn = strReturn + ",";
			}
			strReturn = strReturn + groupEn.getC_id() + ",";
			strReturn = strReturn + getSubGroupID(groupEn.getC_id());
		}

		return strReturn;
	}

	/**
	 * This overload threads the accumulator through the recursion and appends each descendant as a
	 * quoted item followed by a comma. For example, starting from "" with children A and B, where
	 * A has child C, the result is 'A','C','B',.
	 */
	public String getSubGroupID(String strPID, String strReturn) {
		ArrayList list = dao.getEntityByPID(strPID);
		Pub_UsergroupEntity groupEn = null;

		for (int i = 0; (list != null) && (i < list.size()); i++) {
			groupEn = (Pub_UsergroupEntity) list.get(i);
			if (groupEn != null) {
				strReturn = strReturn + "'" + groupEn.getC_id() + "',";
				strReturn = getSubGroupID(groupEn.getC_id(), strReturn);
			}
		}

		return strReturn;
	}

	public static void main(String[] args) {
	}
}
