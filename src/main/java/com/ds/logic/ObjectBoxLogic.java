/*
 * Reads user groups, roles and users from the pub_usergroup, pub_role, pub_roledetail and pub_user
 * tables through Manager.doQuery, and either maps each result row into an entity or returns the
 * raw rows. Most finders build their SQL by appending one "and ... = ?" clause for each non-empty
 * field of the entity passed in. A null or empty field leaves its filter out, so an all-empty
 * entity matches every row. getUserGroup and its recursive helper expand a user's group into the
 * ids and names of the whole subtree below it, and getUserList can then filter users by that list.
 * Most methods log and return null when a query throws.
 */
package com.ds.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_RoleEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.entity.user.Pub_UsergroupEntity;

import java.util.ArrayList;

public class ObjectBoxLogic {
    /**
     * Passed as the first argument to every Manager.doQuery call in this class, so all queries
     * here share it.
     */
    static String strAppID = "1";
    public static String USERINFO = "userinfo";

    /**
     * Returns the groups that match every non-empty field of entity, sorted by c_id. The IN list
     * text for getIds comes from Manager.inParams, which is also given params. The order of the if
     * blocks therefore fixes the order of the bound values, so any new clause must add its value
     * right after its placeholder. An empty result is an empty list, not null.
     */
    public ArrayList getGroupEntity(Pub_UsergroupEntity entity) {
        ArrayList list = new ArrayList();
        try {
            // WHERE 1=1 lets each optional filter below be appended the same way, with a leading
            // "and".
            String strSql = "SELECT c_id,vc_parid,vc_usergroupname FROM pub_usergroup a WHERE 1=1";
            ArrayList params = new ArrayList();

            if (entity.getC_id() != null && !entity.getC_id().equals("")) {
                strSql += " and c_id=?";
                params.add(entity.getC_id());
            }
            if (entity.getVc_usergroupname() != null && !entity.getVc_usergroupname().equals("")) {
                strSql += " and vc_usergroupname =?";
                params.add(entity.getVc_usergroupname());
            }
            if (entity.getIds() != null && !entity.getIds().equals("")) {
                strSql += " and c_id in (" + Manager.inParams(entity.getIds(), params) + ")";
            }
            if (entity.getVc_parid() != null && !entity.getVc_parid().equals("")) {
                strSql += " and vc_parid =?";
                params.add(entity.getVc_parid());
            }
            strSql += " order by a.c_id";

            String[][] data = Manager.doQuery(strAppID, strSql, params.toArray());
            // The data != null test in the loop condition turns a null query result into an empty
            // list.
            for (int i = 0; data != null && i < data.length; i++) {
                Pub_UsergroupEntity entity2 = new Pub_UsergroupEntity();
                entity2.setC_id(Convert.getValue(data[i][0]));
                entity2.setVc_parid(Convert.getValue(data[i][1]));
                entity2.setVc_usergroupname(Convert.getValue(data[i][2]));
                list.add(entity2);
            }
        } catch (Exception e) {
            LogWriter.error("getGroupEntity Error:" + e, ObjectBoxLogic.class);
            return null;
        }
        return list;
    }

    /**
     * Looks up one group by id. If no row matches, the result is the blank entity created before
     * the loop, not null. If several rows matched, the loop would keep the last one. null comes
     * back only when the query throws.
     */
    public Pub_UsergroupEntity getGroupEntity(String vc_id) {
        Pub_UsergroupEntity entity2 = null;
        try {
            String strSql = "SELECT c_id,vc_parid,vc_usergroupname FROM pub_usergroup WHERE c_id=?";
            strSql += " ORDER BY c_id";

            String[][] data = Manager.doQuery(strAppID, strSql, vc_id);
            entity2 = new Pub_UsergroupEntity();
            for (int i = 0; data != null && i < data.length; i++) {
                entity2 = new Pub_UsergroupEntity();
                entity2.setC_id(Convert.getValue(data[i][0]));
                entity2.setVc_parid(Convert.getValue(data[i][1]));
                entity2.setVc_usergroupname(Convert.getValue(data[i][2]));
            }
        } catch (Exception e) {
            LogWriter.error("getGroupEntity Error:" + e, ObjectBoxLogic.class);
            return null;
        }
        return entity2;
    }

    /**
     * Fills userEn's range ids and names with its own group plus every group below it. If the
     * range ids are already non-empty, the entity is returned untouched, so the tree walk runs
     * only once per entity. Only the text before the first comma of vc_grouprangeid and
     * vc_grouprangename is used as the root: for "5,7" the root is 5. The walk runs on a scratch
     * entity whose results are copied into userEn only at the end.
     */
    public Pub_UserEntity getUserGroup(Pub_UserEntity userEn) {
        try {
            if (userEn.getVc_grouprangeids() != null && !userEn.getVc_grouprangeids().equals("")) {
                return userEn;
            }
            Pub_UserEntity userEn2 = new Pub_UserEntity();
            String vc_grouprangeid = userEn.getVc_grouprangeid();
            String vc_grouprangename = userEn.getVc_grouprangename();

            if (vc_grouprangeid != null && vc_grouprangeid.indexOf(",") != -1) {
                vc_grouprangeid = vc_grouprangeid.substring(0, vc_grouprangeid.indexOf(","));
            }
            if (vc_grouprangename != null && vc_grouprangename.indexOf(",") != -1) {
                vc_grouprangename = vc_grouprangename.substring(0, vc_grouprangename.indexOf(","));
            }
            userEn2.setVc_grouprangeids(vc_grouprangeid);
            userEn2.setVc_grouprangenames(vc_grouprangename);

            // Example: root 5 has children 8 and 9, and 12 sits under 9. The scratch ids start as
            // "5". The recursion for 9 appends ",12" before the loop for 5 appends ",8,9", giving
            // "5,12,8,9". The names follow the same order.
            getUserGroupRange(userEn2, vc_grouprangeid);

            // When the root id was null and nothing was appended, the ids are still null here;
            // this turns them into "" so the copy below never stores null.
            if (userEn2.getVc_grouprangeids() == null) {
                userEn2.setVc_grouprangeids("");
            }
            userEn.setVc_grouprangeids(userEn2.getVc_grouprangeids());
            userEn.setVc_grouprangenames(userEn2.getVc_grouprangenames());
        } catch (Exception e) {
            LogWriter.error("getUserGroup Error:" + e, ObjectBoxLogic.class);
            return userEn;
        }
        return userEn;
    }

    // Recursively appends the ids and names of all descendant groups of parentid to userEn
    private Pub_UserEntity getUserGroupRange(Pub_UserEntity userEn, String parentid) {
        try {
            String strSql = "SELECT c_id,vc_usergroupname  FROM pub_usergroup  WHERE vc_parid = ?";
            String[][] data1 = Manager.doQuery(strAppID, strSql, parentid);

            // Each call gathers its direct children in these local strings and appends them to
            // userEn only after the loop. By then, the recursive calls for those children have
            // already appended their own descendants, which is why grandchildren come before
            // children in the result.
            String vc_grouprangeid = "";
            String vc_grouprangename = "";

            // A group with no child rows returns here, and this is what ends the recursion.
            if (data1 == null || data1.length == 0) {
                return userEn;
            }
            for (int j = 0; j < data1.length; j++) {
                String id = Convert.getValue(data1[j][0]);
                String name = Convert.getValue(data1[j][1]);
                // A blank id and a blank name are each left out of their own string independently,
                // so the id list and the name list line up only while both columns are non-empty.
                if (!"".equals(id)) {
                    vc_grouprangeid += "," + id;
                }
                if (!"".equals(name)) {
                    vc_grouprangename += "," + name;
                }
                getUserGroupRange(userEn, data1[j][0]);
            }
            // Appends to the current value. The caller seeds that value with the root id, and each
            // appended piece starts with a comma, so the result stays a comma-separated list.
            userEn.setVc_grouprangeids(userEn.getVc_grouprangeids() + vc_grouprangeid);
            userEn.setVc_grouprangenames(userEn.getVc_grouprangenames() + vc_grouprangename);
        } catch (Exception e) {
            LogWriter.error("getUserGroupRange Error:" + e, ObjectBoxLogic.class);
            return userEn;
        }
        return userEn;
    }

    /**
     * Returns the users who are not yet in the role. The first query collects vc_userorgroup from
     * the role's detail rows of type '0'. The second query lists every other user except c_id
     * '00000', ordered by group id, and fetches each user's group name with a correlated subquery.
     * When the role has no such rows, the NOT IN clause is omitted and all users except '00000'
     * come back.
     */
    public ArrayList getRoleUser(Pub_RoleEntity roleEn) {
        ArrayList al = new ArrayList();
        try {
            String strSql = "SELECT a.vc_userorgroup  FROM pub_roledetail a  WHERE  a.c_type='0'  AND a.c_roleid =?";
            String[][] data = Manager.doQuery(strAppID, strSql, roleEn.getC_id());
            String userids = "";

            for (int i = 0; data != null && i < data.length; i++) {
                // Each id is quoted and prefixed with a comma, for example ",'u1','u2'".
                // substring(1) below drops the leading comma to form the NOT IN list.
                userids += ",'" + data[i][0] + "'";
            }

            strSql = "SELECT c_id,vc_username,(SELECT vc_usergroupname FROM pub_usergroup WHERE c_id =a.vc_usergroupid)  FROM pub_user a WHERE 1=1";
            if (userids.length() > 0) {
                strSql += " AND c_id not in (" + userids.substring(1) + ")";
            }
            strSql += " AND  c_id !='00000' ";

            strSql += " ORDER BY vc_usergroupid ";
            data = Manager.doQuery(strAppID, strSql);

            for (int i = 0; data != null && i < data.length; i++) {
                Pub_UserEntity userentity = new Pub_UserEntity();
                userentity.setC_id(Convert.getValue(data[i][0]));
                userentity.setVc_username(Convert.getValue(data[i][1]));
                userentity.setVc_usergroupname(Convert.getValue(data[i][2]));
                al.add(userentity);
            }
        } catch (Exception e) {
            LogWriter.error("getUser Error:" + e, ObjectBoxLogic.class);
            return null;
        }
        return al;
    }

    /**
     * Returns all roles, or only the one whose c_id equals roleEn's non-empty id. No ORDER BY is
     * added, so rows come in whatever order the database returns them.
     */
    public ArrayList getRoleEntity(Pub_RoleEntity roleEn) {
        ArrayList al = new ArrayList();
        try {
            String strSql = "SELECT c_id,vc_rolename From pub_role a where 1=1 ";
            ArrayList params = new ArrayList();
            if (roleEn.getC_id() != null && !roleEn.getC_id().equals("")) {
                strSql += " and a.c_id =?";
                params.add(roleEn.getC_id());
            }
            String[][] data = Manager.doQuery(strAppID, strSql, params.toArray());
            for (int i = 0; data != null && i < data.length; i++) {
                Pub_RoleEntity entity1 = new Pub_RoleEntity();
                entity1.setC_id(Convert.getValue(data[i][0]));
                entity1.setVc_rolename(Convert.getValue(data[i][1]));
                al.add(entity1);
            }
        } catch (Exception e) {
            LogWriter.error("getRoleEntity Error:" + e, ObjectBoxLogic.class);
            return null;
        }
        return al;
    }

    /**
     * Lists the users of one group by exact vc_usergroupid. Only when that field is empty does it
     * fall back to a substring match on vc_username, where "li" becomes "%li%". With neither field
     * set it returns every user, including c_id '00000', which getUserList and getRoleUser
     * exclude.
     */
    public ArrayList getGroupUser(Pub_UserEntity userEn) {
        ArrayList al = new ArrayList();

        try {
            String strSql = "SELECT c_id,vc_username FROM pub_user WHERE 1=1";
            ArrayList params = new ArrayList();
            if (userEn.getVc_usergroupid() != null && !userEn.getVc_usergroupid().equals("")) {
                strSql += " AND vc_usergroupid =?";
                params.add(userEn.getVc_usergroupid());
            }else if (userEn.getVc_username() != null && !userEn.getVc_username().equals("")) {
                strSql += " AND vc_username LIKE ?";
                params.add("%" + userEn.getVc_username() + "%");
            }

            String[][] strData = Manager.doQuery(strAppID, strSql, params.toArray());
            for (int i = 0; strData != null && i < strData.length; i++) {
                Pub_UserEntity userEntity = new Pub_UserEntity();
                userEntity.setC_id(Convert.getValue(strData[i][0]));
                userEntity.setVc_username(Convert.getValue(strData[i][1]));
                al.add(userEntity);
            }
        } catch (Exception e) {
            LogWriter.error("getGroupUser Error:" + e, ObjectBoxLogic.class);
            return null;
        }
        return al;
    }
    
    /**
     * Returns raw rows of id, name, group id and login id, excluding c_id '00000'.
     * vc_grouprangeids can be a comma list such as the one built by getUserGroup. A single id
     * without a comma, such as "5", is matched with "=". A list such as "5,12,8,9" goes through
     * Manager.inParams into an IN clause.
     */
    public String[][] getUserList(Pub_UserEntity userEn) {
    	String[][] strData = null;
        try {
            String strSql = "SELECT c_id,vc_username,vc_usergroupid,vc_loginid FROM pub_user WHERE 1=1 AND  c_id !='00000' ";
            ArrayList params = new ArrayList();
            if (userEn.getVc_username() != null && !userEn.getVc_username().equals("")) {
                strSql += " AND vc_username LIKE ?";
                params.add("%" + userEn.getVc_username() + "%");
            }
            if (userEn.getVc_grouprangeids() != null && !userEn.getVc_grouprangeids().equals("")) {
            	if(userEn.getVc_grouprangeids().indexOf(",")<0){
            		strSql += " AND vc_usergroupid=?";
            		params.add(userEn.getVc_grouprangeids());
            	}else{
            		strSql += " AND vc_usergroupid IN (" + Manager.inParams(userEn.getVc_grouprangeids(), params) + ")";
            	}
            }

            strData = Manager.doQuery(strAppID, strSql, params.toArray());
            
        } catch (Exception e) {
            LogWriter.error("getUserList Error:" + e, ObjectBoxLogic.class);
            return null;
        }
        return strData;
    }
}
