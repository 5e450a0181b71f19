CREATE INDEX idx_pub_user_loginid ON pub_user (vc_loginid);
CREATE INDEX idx_pub_user_groupid ON pub_user (vc_usergroupid);
CREATE INDEX idx_pub_usergroup_parid ON pub_usergroup (vc_parid);
CREATE INDEX idx_pub_roledetail_user ON pub_roledetail (vc_userorgroup, c_type);
CREATE INDEX idx_pub_roleright_role ON pub_roleright (c_roleid);
CREATE INDEX idx_picture_type ON picture (i_typeid, i_webid);
CREATE INDEX idx_attach_type ON attach (i_typeid, i_webid);
