/*
 * Receives a multipart form post, stores its files in one directory and checks each one against a
 * per-file size limit and an extension rule. uploadFile parses the request through
 * MultipartRequest, then walks the stored files. If any file fails a check, it deletes every file
 * of the request and returns false. Otherwise it fills the name, size and field-name arrays that
 * the getters return. getFormValue reads ordinary form fields from the same parsed request, so it
 * yields values only after uploadFile has run.
 */
package com.ds.util;

import com.ds.common.log.LogWriter;
import com.oreilly.servlet.MultipartRequest;
import com.oreilly.servlet.multipart.DefaultFileRenamePolicy;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

public class CommonUploadFile {
	private String uploadDirectory = ".";

	private String m_strFileName = null;

	private String[] m_strAllFileName = null;

	private long[] m_strAllFileLen = null;

	private String[] m_strAllFileFormObjectName = null;

	private long m_lnFileLength = 0;

	/**
	 * Allowed extensions as one string. When empty, uploadFile falls back to the deny rule
	 * instead.
	 */
	private String m_filetype = "";

	/**
	 * m_nLimitsize caps the whole request and m_nFilesize caps each single file, both in
	 * megabytes: the default 100 becomes 100 * 1024 * 1024 = 104857600 bytes.
	 */
	private int m_nLimitsize = 100;
	private int m_nFilesize = 100;

	MultipartRequest m_mrequest = null;

	public CommonUploadFile(String strPath) {
		this.uploadDirectory = strPath;
	}

	public CommonUploadFile(String strPath, int limitsize, String filetype) {
		this.uploadDirectory = strPath;
		this.m_nLimitsize = limitsize;
		this.m_filetype = filetype;
	}

	public void setM_nLimitsize(int limitsize) {
		this.m_nLimitsize = limitsize;
	}

	public void setM_nFilesize(int filesize) {
		this.m_nFilesize = filesize;
	}

	public void setM_filetype(String m_filetype) {
		this.m_filetype = m_filetype;
	}

	public String getFileName() {
		return this.m_strFileName;
	}

	public long getFileSize() {
		return this.m_lnFileLength;
	}

	public String[] getAllFileFormObjectName() {
		return this.m_strAllFileFormObjectName;
	}

	public String[] getAllFileName() {
		return this.m_strAllFileName;
	}

	public long[] getAllFileSize() {
		return this.m_strAllFileLen;
	}

	private boolean isAllowedType(String ext) {
		if ((ext == null) || (ext.length() == 0))
			return false;
		// Any run of non-alphanumeric characters separates entries, so "jpg, png" gives jpg and
		// png. A leading separator yields an empty first entry, which the length check skips.
		// Matching is case-sensitive.
		String[] types = this.m_filetype.split("[^A-Za-z0-9]+");
		for (int i = 0; i < types.length; ++i) {
			if ((types[i].length() > 0) && (types[i].equals(ext)))
				return true;
		}
		return false;
	}

	public String getFormValue(String fieldName) {
		String fieldValue = null;
		try {
			// m_mrequest is set only by uploadFile, so before that call every field reads as null.
			if (this.m_mrequest != null)
				fieldValue = this.m_mrequest.getParameter(fieldName);
		} catch (Exception ex) {
		}
		return fieldValue;
	}

	public boolean uploadFile(HttpServletRequest request)
			throws ServletException, IOException {
		try {
			// an existing file of the same name is kept: the new one gets a numbered name
			m_mrequest = new MultipartRequest(request, this.uploadDirectory,
					this.m_nLimitsize * 1024 * 1024, "UTF-8", new DefaultFileRenamePolicy());

			Enumeration fileNames = m_mrequest.getFileNames();

			Vector vFileNames = new Vector();
			Vector vFileSizes = new Vector();
			Vector vFileFormObjectName = new Vector();

			boolean check = true;

			while (fileNames.hasMoreElements()) {
				String fileName = (String) fileNames.nextElement();

				File file = m_mrequest.getFile(fileName);
				if (file == null)
					continue;
				if (file.length() > this.m_nFilesize * 1024 * 1024) {
					check = false;
					break;
				}
				// reject files whose extension is not in the allowed type list, or, with no list,
				// script and page types
				String ex = file.getName()
						.substring(file.getName().lastIndexOf(".") + 1);
				boolean typeList = (this.m_filetype != null) && (!(this.m_filetype.equals("")));
				if (typeList ? !isAllowedType(ex)
						: com.ds.common.util.CommonUploadFile.isDeniedType(ex)) {
					check = false;
					break;
				}
				vFileNames.add(file.getName());

				vFileSizes.add(new Long(file.length()));

				vFileFormObjectName.add(fileName);

				// After the loop these hold the last accepted file in enumeration order.
				this.m_strFileName = file.getName();
				this.m_lnFileLength = file.length();
			}
			if (!check) {
				// remove every file already stored by this request
				fileNames = m_mrequest.getFileNames();

				while (fileNames.hasMoreElements()) {
					String fileName = (String) fileNames.nextElement();
					File file = m_mrequest.getFile(fileName);
					if ((file == null) || (!(file.exists())))
						continue;
					file.delete();
				}
				return false;
			}

			// The arrays are replaced only when every file passed, and their order matches the
			// accepted files.
			int nLen = vFileNames.size();
			this.m_strAllFileName = new String[nLen];
			this.m_strAllFileLen = new long[nLen];
			this.m_strAllFileFormObjectName = new String[nLen];
			for (int n = 0; n < nLen; ++n) {
				this.m_strAllFileName[n] = ((String) vFileNames.get(n));
				this.m_strAllFileLen[n] = ((Long) vFileSizes.get(n)).longValue();
				this.m_strAllFileFormObjectName[n] = ((String) vFileFormObjectName
						.get(n));
			}

			return true;
		} catch (Exception ex) {
			LogWriter.error(new StringBuffer()
					.append(" uploadFile error!").append(ex.getMessage())
					.toString(), CommonUploadFile.class);
		}
		return false;
	}
}
