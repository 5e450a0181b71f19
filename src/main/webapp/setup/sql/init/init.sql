INSERT INTO pub_usergroup (c_id, vc_usergroupname, vc_usergroupspec, vc_parid, vc_extend01, vc_order)
  VALUES ('0001', '总部', '顶级机构', '', '', '1');

INSERT INTO pub_user (c_id, vc_loginid, vc_password, vc_username, vc_usergroupid, c_enable, n_loginfail,
  n_alertinterval, vc_usertype, i_defaultwebid, i_age, c_createtime, vc_firstspell, vc_order)
  VALUES ('00000', 'admin', '02dc6f728a', '系统管理员', '0001', '1', 0,
  0, '0', 0, 0, '2026-01-01 00:00:00', 'xtgly', '0');

INSERT INTO pub_role (c_id, vc_rolename, vc_rolespec, c_default, i_webid, c_type)
  VALUES ('0001', '系统管理员', '管理整个系统', '0', 0, '0');
INSERT INTO pub_role (c_id, vc_rolename, vc_rolespec, c_default, i_webid, c_type)
  VALUES ('0002', '普通用户', '新用户的默认角色', '1', 1, '1');

INSERT INTO pub_roledetail (c_roleid, vc_userorgroup, c_type) VALUES ('0001', '00000', '0');

INSERT INTO pub_roleright_def (vc_modulerightid, vc_parid, vc_modulerightname) VALUES ('01', '0', '系统管理');
INSERT INTO pub_roleright_def (vc_modulerightid, vc_parid, vc_modulerightname) VALUES ('0101', '01', '用户管理');
INSERT INTO pub_roleright_def (vc_modulerightid, vc_parid, vc_modulerightname) VALUES ('0102', '01', '角色管理');
INSERT INTO pub_roleright_def (vc_modulerightid, vc_parid, vc_modulerightname) VALUES ('0103', '01', '机构管理');
INSERT INTO pub_roleright_def (vc_modulerightid, vc_parid, vc_modulerightname) VALUES ('02', '0', '资源管理');
INSERT INTO pub_roleright_def (vc_modulerightid, vc_parid, vc_modulerightname) VALUES ('0201', '02', '图片管理');
INSERT INTO pub_roleright_def (vc_modulerightid, vc_parid, vc_modulerightname) VALUES ('0202', '02', '附件管理');

INSERT INTO pub_roleright (c_roleid, vc_modulerightid) VALUES ('0002', '0201');
INSERT INTO pub_roleright (c_roleid, vc_modulerightid) VALUES ('0002', '0202');

INSERT INTO pub_usermenu (vc_userid, vc_menuid, vc_menuname, vc_menuurl, c_grade, i_order, vc_parentid, c_enable, n_visitnum, i_webid)
  VALUES ('def', '01', '系统管理', '', '1', 1, '0', '1', 0, 0);
INSERT INTO pub_usermenu (vc_userid, vc_menuid, vc_menuname, vc_menuurl, c_grade, i_order, vc_parentid, c_enable, n_visitnum, i_webid)
  VALUES ('def', '0101', '用户管理', '/main/user/user_list.jsp', '2', 2, '01', '1', 0, 0);
INSERT INTO pub_usermenu (vc_userid, vc_menuid, vc_menuname, vc_menuurl, c_grade, i_order, vc_parentid, c_enable, n_visitnum, i_webid)
  VALUES ('def', '0102', '角色管理', '/main/role/role_list.jsp', '2', 3, '01', '1', 0, 0);
INSERT INTO pub_usermenu (vc_userid, vc_menuid, vc_menuname, vc_menuurl, c_grade, i_order, vc_parentid, c_enable, n_visitnum, i_webid)
  VALUES ('def', '0103', '机构管理', '/main/group/group_list.jsp', '2', 4, '01', '1', 0, 0);
INSERT INTO pub_usermenu (vc_userid, vc_menuid, vc_menuname, vc_menuurl, c_grade, i_order, vc_parentid, c_enable, n_visitnum, i_webid)
  VALUES ('def', '02', '资源管理', '', '1', 5, '0', '1', 0, 0);
INSERT INTO pub_usermenu (vc_userid, vc_menuid, vc_menuname, vc_menuurl, c_grade, i_order, vc_parentid, c_enable, n_visitnum, i_webid)
  VALUES ('def', '0201', '图片管理', '/main/resource/picture_list.jsp', '2', 6, '02', '1', 0, 0);
INSERT INTO pub_usermenu (vc_userid, vc_menuid, vc_menuname, vc_menuurl, c_grade, i_order, vc_parentid, c_enable, n_visitnum, i_webid)
  VALUES ('def', '0202', '附件管理', '/main/resource/attach_list.jsp', '2', 7, '02', '1', 0, 0);
