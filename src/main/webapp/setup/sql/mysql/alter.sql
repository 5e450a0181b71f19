CREATE TABLE picturetype (
  i_id INT NOT NULL AUTO_INCREMENT,
  vc_name VARCHAR(255),
  b_trashed INT DEFAULT 0,
  vc_typeinfo VARCHAR(1000),
  vc_userid VARCHAR(20),
  i_webid INT DEFAULT 0,
  vc_username VARCHAR(100),
  c_time VARCHAR(19),
  PRIMARY KEY (i_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE attachtype (
  i_id INT NOT NULL AUTO_INCREMENT,
  vc_name VARCHAR(255),
  b_trashed INT DEFAULT 0,
  vc_typeinfo VARCHAR(1000),
  vc_userid VARCHAR(20),
  i_webid INT DEFAULT 0,
  vc_username VARCHAR(100),
  c_time VARCHAR(19),
  PRIMARY KEY (i_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE picture (
  i_id INT NOT NULL AUTO_INCREMENT,
  vc_name VARCHAR(255),
  vc_filename VARCHAR(255),
  b_trashed INT DEFAULT 0,
  vc_fileinfo VARCHAR(1000),
  i_typeid INT DEFAULT 0,
  vc_userid VARCHAR(20),
  vc_filesize VARCHAR(50),
  vc_filetype VARCHAR(50),
  c_time VARCHAR(19),
  i_webid INT DEFAULT 0,
  PRIMARY KEY (i_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE attach (
  i_id INT NOT NULL AUTO_INCREMENT,
  vc_name VARCHAR(255),
  vc_filename VARCHAR(255),
  b_trashed INT DEFAULT 0,
  vc_fileinfo VARCHAR(1000),
  i_typeid INT DEFAULT 0,
  vc_userid VARCHAR(20),
  vc_filesize VARCHAR(50),
  vc_filetype VARCHAR(50),
  c_time VARCHAR(19),
  i_webid INT DEFAULT 0,
  PRIMARY KEY (i_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE flash (
  i_id INT NOT NULL AUTO_INCREMENT,
  vc_name VARCHAR(255),
  vc_filename VARCHAR(255),
  b_trashed INT DEFAULT 0,
  vc_fileinfo VARCHAR(1000),
  i_typeid INT DEFAULT 0,
  vc_userid VARCHAR(20),
  vc_filesize VARCHAR(50),
  vc_filetype VARCHAR(50),
  c_time VARCHAR(19),
  i_webid INT DEFAULT 0,
  PRIMARY KEY (i_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE media (
  i_id INT NOT NULL AUTO_INCREMENT,
  vc_name VARCHAR(255),
  vc_filename VARCHAR(255),
  b_trashed INT DEFAULT 0,
  vc_fileinfo VARCHAR(1000),
  i_typeid INT DEFAULT 0,
  vc_userid VARCHAR(20),
  vc_filesize VARCHAR(50),
  vc_filetype VARCHAR(50),
  c_time VARCHAR(19),
  i_webid INT DEFAULT 0,
  PRIMARY KEY (i_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE script (
  i_id INT NOT NULL AUTO_INCREMENT,
  vc_name VARCHAR(255),
  vc_filename VARCHAR(255),
  b_trashed INT DEFAULT 0,
  vc_fileinfo VARCHAR(1000),
  i_typeid INT DEFAULT 0,
  vc_userid VARCHAR(20),
  vc_filesize VARCHAR(50),
  vc_filetype VARCHAR(50),
  c_time VARCHAR(19),
  i_webid INT DEFAULT 0,
  PRIMARY KEY (i_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
