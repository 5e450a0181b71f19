CREATE TABLE pub_user (
  c_id VARCHAR(20) NOT NULL,
  vc_loginid VARCHAR(50),
  vc_password VARCHAR(255),
  vc_username VARCHAR(100),
  vc_usergroupid VARCHAR(20),
  vc_headship VARCHAR(100),
  vc_comptel VARCHAR(50),
  vc_compfax VARCHAR(50),
  vc_hometel VARCHAR(50),
  vc_mobile VARCHAR(50),
  vc_email VARCHAR(100),
  vc_qq VARCHAR(50),
  vc_msn VARCHAR(100),
  c_enable VARCHAR(1),
  vc_ip VARCHAR(50),
  c_accesstime VARCHAR(19),
  n_loginfail INT DEFAULT 0,
  c_failtime VARCHAR(19),
  c_alertflag VARCHAR(1),
  n_alertinterval INT DEFAULT 0,
  vc_usertype VARCHAR(10),
  i_defaultwebid INT DEFAULT 0,
  i_age INT DEFAULT 0,
  c_sex VARCHAR(1),
  vc_address VARCHAR(255),
  vc_post VARCHAR(20),
  vc_pwdquestion VARCHAR(255),
  vc_pwdanswer VARCHAR(255),
  c_createtime VARCHAR(19),
  vc_firstspell VARCHAR(100),
  vc_order VARCHAR(20),
  PRIMARY KEY (c_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE pub_usergroup (
  c_id VARCHAR(20) NOT NULL,
  vc_usergroupname VARCHAR(100),
  vc_usergroupspec VARCHAR(255),
  vc_parid VARCHAR(20) DEFAULT '',
  vc_extend01 VARCHAR(255),
  vc_order VARCHAR(20),
  PRIMARY KEY (c_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE pub_usergrange (
  vc_userid VARCHAR(20) NOT NULL,
  vc_groupid VARCHAR(20) NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE pub_role (
  c_id VARCHAR(20) NOT NULL,
  vc_rolename VARCHAR(100),
  vc_rolespec VARCHAR(255),
  c_default VARCHAR(1) DEFAULT '0',
  i_webid INT DEFAULT 0,
  c_type VARCHAR(1) DEFAULT '1',
  PRIMARY KEY (c_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE pub_roledetail (
  c_roleid VARCHAR(20) NOT NULL,
  vc_userorgroup VARCHAR(20) NOT NULL,
  c_type VARCHAR(1) DEFAULT '0'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE pub_roleright (
  c_roleid VARCHAR(20) NOT NULL,
  vc_modulerightid VARCHAR(50) NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE pub_roleright_def (
  vc_modulerightid VARCHAR(50) NOT NULL,
  vc_parid VARCHAR(50) DEFAULT '0',
  vc_modulerightname VARCHAR(100),
  PRIMARY KEY (vc_modulerightid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE pub_usermenu (
  vc_userid VARCHAR(20) NOT NULL,
  vc_menuid VARCHAR(50) NOT NULL,
  vc_menuname VARCHAR(100),
  vc_menuurl VARCHAR(255),
  c_grade VARCHAR(1),
  i_order INT DEFAULT 0,
  vc_parentid VARCHAR(50),
  c_enable VARCHAR(1) DEFAULT '1',
  n_visitnum INT DEFAULT 0,
  i_webid INT NOT NULL DEFAULT 0,
  PRIMARY KEY (vc_userid, vc_menuid, i_webid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE pub_groups (
  c_id VARCHAR(20) NOT NULL,
  vc_groupname VARCHAR(100),
  vc_parid VARCHAR(20),
  i_order INT DEFAULT 0,
  c_createtime VARCHAR(19),
  vc_note VARCHAR(255),
  PRIMARY KEY (c_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE pub_user_groups (
  c_userid VARCHAR(20) NOT NULL,
  c_groupsid VARCHAR(20) NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
