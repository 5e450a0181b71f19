/*
 * Wraps an Apache Commons Net FTPClient to upload, download, list, delete and rename files in one
 * remote directory. Callers set the host, port, credentials and store path through the setters
 * first. Each public operation then opens a connection, logs in, sets the transfer type and moves
 * into the store path, creating it if needed. It then runs its single command and disconnects in a
 * finally block. The FTPClient instance is created once and kept in a field, so every later
 * operation on the same handle reuses it, and failures are logged and reported as false or null
 * rather than thrown.
 */
package com.ds.util;

import com.ds.common.log.LogWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FtpClientHandle
 * 
 * <b>描述: </b>FTP client类操作类
 */
public class FtpClientHandle {

	/** FTP服务器IP */
	private String strFtpIP = null;

	/** FTP服务器port */
	private int intFtpPort = 21;

	/** 用户名 */
	private String strUserName = null;

	/** 密码 */
	private String strPassWord = null;

	/** 传输的目标路径 */
	private String strStorePath = null;

	/** 文件列表 */
	private List listFiles = null;

	/** FTPClient对象 */
	private FTPClient ftpClient = null;

	/** 文件传输方式 */
	private int transferMode = FTP.BINARY_FILE_TYPE;

	/** 编码 */
	private String controlEncoding = "GBK";

	/**
	 * 打开FTP链接方法
	 * 
	 * @return boolean 成功返回true,其他情况返回false
	 */
	private boolean openConnection() {
		// With no host set this returns false without touching the network. Otherwise a refused
		// connect, a failed login or a rejected file type each make the result false, and any
		// exception is logged and also yields false.
		boolean blnResult = true;
		int intReply = 0;
		if (StringUtils.isNotBlank(strFtpIP)) {
			try {
				setFtpClient();

				// 连接到FTP服务器
				ftpClient.connect(strFtpIP, intFtpPort);

				// 检查服务器应答
				intReply = ftpClient.getReplyCode();
				if (!FTPReply.isPositiveCompletion(intReply)) {
					LogWriter
							.debug("类：FtpClientHandle；方法：openConnection；信息：服务器拒绝建立连接！");
					blnResult = false;
				}

				// 登录
				if (blnResult && StringUtils.isNotBlank(strUserName)
						&& StringUtils.isNotBlank(strPassWord)) {
					// Login is only tried when both user name and password are non-blank. With
					// either one blank, the session goes on to set the file type without logging
					// in.
					blnResult = ftpClient.login(strUserName, strPassWord);
				}

				// 设置文件传输方式
				if (blnResult) {
					// Applies the binary or ASCII mode chosen through setTransferMode; a false
					// reply here fails the whole open.
					blnResult = ftpClient.setFileType(transferMode);
				}
			} catch (Exception e) {
				LogWriter.debug(new StringBuffer(
						"类：FtpClientHandle；方法：openConnection；信息：创建FTP链接失败,")
						.append(e).toString());
				blnResult = false;
			}
		} else {
			blnResult = false;
		}

		return blnResult;
	}

	/**
	 * 释放链接方法
	 */
	private void releaseConnection() {
		// Disconnects whatever session the shared client holds. Errors are only logged, because
		// this runs in finally blocks after the result is already decided.
		if (ftpClient != null) {
			try {
				ftpClient.disconnect();
			} catch (Exception e) {
				LogWriter.debug(new StringBuffer(
						"类：FtpClientHandle；方法：releaseConnection；信息：释放FTP链接失败,")
						.append(e).toString());
			}
		}
	}

	/**
	 * 改变工作目录
	 * 
	 * @return boolean 成功返回true,其他情况返回false
	 */
	private boolean changeStoreFolder() {
		boolean blnResult = true;

		// A blank store path leaves the session in the directory the server chose at login, and
		// counts as success.
		if (StringUtils.isNotBlank(strStorePath)) {
			try {
				blnResult = ftpClient.changeWorkingDirectory(strStorePath);

				// When the first change fails, the directory is created with one MKD and the
				// change is retried. The reply of makeDirectory is ignored; only the second change
				// decides. For example, with "in" missing: the change fails, MKD creates it, the
				// second change succeeds, and the result is true.
				if (!blnResult) { // 尝试新建目录
					ftpClient.makeDirectory(strStorePath);
					blnResult = ftpClient.changeWorkingDirectory(strStorePath);
				}
			} catch (Exception e) {
				LogWriter.debug(new StringBuffer(
						"类：FtpClientHandle；方法：releaseConnection；信息：改变工作目录失败,")
						.append(e).toString());
				blnResult = false;
			}
		}
		System.out.println(new StringBuffer("blnResult=").append(blnResult)
				.toString());

		return blnResult;
	}

	/**
	 * 上传文件
	 * 
	 * @param strRemoteFile
	 *            远程文件名
	 * @param strLocalFile
	 *            本地文件路径
	 * @return boolean 返回true表示传输成功
	 */
	public boolean uploadFile(String strRemoteFile, String strLocalFile) {
		boolean blnResult = false;
		InputStream inputStream = null;

		// A blank local path returns false without opening a connection.
		if (StringUtils.isNotBlank(strLocalFile)) {
			try {
				// 读取输入流
				inputStream = new FileInputStream(strLocalFile);
				// The local file is opened before connecting, so a missing file ends in the outer
				// catch before any network traffic.
				blnResult = openConnection();
				if (blnResult) {
					// If the store folder still cannot be entered, one more makeDirectory is tried
					// and its reply decides whether the upload goes ahead. The working directory
					// is not changed after that call.
					if (!changeStoreFolder()) {
						// 创建目录
						try {
							blnResult = ftpClient.makeDirectory(strStorePath);
						} catch (Exception e) {
							LogWriter
									.debug(new StringBuffer(
											"类：FtpClientHandle；方法：uploadFile；信息：建立目录失败,")
											.append(e).toString());
							blnResult = false;
						}
					}
					if (blnResult) {
						// 把输入流发往FTP服务器中
						try {
							// Streams the whole local file under the remote name, resolved against
							// the session's current working directory.
							blnResult = ftpClient.storeFile(strRemoteFile,
									inputStream);
						} catch (IOException e) {
							blnResult = false;
							LogWriter.debug(new StringBuffer(
									"类：FtpClientHandle；方法：uploadFile；信息：IOException,")
									.append(e).toString());
						}
					}
				}
			} catch (Exception e) {
				LogWriter.debug(new StringBuffer(
						"类：FtpClientHandle；方法：uploadFile；信息：该文件不存在,")
						.append(e).toString());
				blnResult = false;
			} finally {
				// 关闭输入流
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						LogWriter.debug(new StringBuffer(
								"类：FtpClientHandle；方法：uploadFile；信息：关闭输入流失败,")
								.append(e).toString());
					}
					inputStream = null;
				}

				// 关闭FTP链接
				releaseConnection();
			}
		}
		return blnResult;
	}

	/**
	 * 
	 * 上传文件
	 * 
	 * @param strLocalFile
	 *            本地文件路径
	 * 
	 * @return boolean 成功返回true,错误false
	 */

	public boolean uploadFile(String strLocalFile) {
		// The remote name is the part after the last platform separator. For example,
		// "/data/out/a.txt" on a "/" system gives "a.txt", while a path with no separator is used
		// unchanged.
		String strRemoteFile = strLocalFile;

		if (strLocalFile.indexOf(File.separator) >= 0) {
			strRemoteFile = strLocalFile.substring(strLocalFile
					.lastIndexOf(File.separator) + 1, strLocalFile.length());
		}
		return uploadFile(strRemoteFile, strLocalFile);
	}

	/**
	 * 
	 * 下载文件
	 * 
	 * 
	 * @param strRemoteFile
	 *            远程文件名
	 * @param strLocalFile
	 *            本地文件路径
	 * 
	 * @return boolean 返回true表示传输成功
	 */

	public boolean downloadFile(String strRemoteFile, String strLocalFile) {
		boolean blnResult = false;
		File outfile = new File(strLocalFile);
		OutputStream outputStream = null;

		try {
			blnResult = openConnection();
			if (blnResult) {
				blnResult = changeStoreFolder();
				if (blnResult) {
					// The local file is created or truncated only after connect, login and
					// directory change have all succeeded, so a failed session leaves an existing
					// local file untouched.
					outputStream = new FileOutputStream(outfile);
					blnResult = ftpClient.retrieveFile(strRemoteFile,
							outputStream);
				}
			}
		} catch (Exception e) {
			blnResult = false;
			LogWriter.debug(new StringBuffer(
					"类：FtpClientHandle；方法：downloadFile；信息：IOException,")
					.append(e).toString());
		} finally {
			// 关闭输出流
			if (outputStream != null) {
				try {
					outputStream.close();
					outputStream = null;
				} catch (Exception e) {
					LogWriter.debug(new StringBuffer(
							"类：FtpClientHandle；方法：downloadFile；信息：IOException,")
							.append(e).toString());
					// A failure to close the local file also reports false, even when retrieveFile
					// succeeded.
					blnResult = false;
				}
			}

			// 关闭FTP服务器链接
			releaseConnection();
		}
		return blnResult;
	}

	/**
	 * 
	 * 下载文件(本地文件路径与远程文件名相同)
	 * 
	 * 
	 * @param strRemoteFile
	 *            远程文件名
	 * 
	 * @return boolean 成功返回true,错误false
	 */

	public boolean downloadFile(String strRemoteFile) {
		// The remote name doubles as the local path, so locally it is resolved against the process
		// working directory.
		return downloadFile(strRemoteFile, strRemoteFile);
	}

	/**
	 * 
	 * 得到文件列表

	 * 
	 * @return List 文件名称的集合
	 */

	public List fileList() {
		// Stays null when the connection or the directory change fails, or when the listing is
		// null. An empty directory gives an empty list.
		List list = null;
		String strFileName = "";

		try {
			if (openConnection() && changeStoreFolder()) {
				FTPFile[] vFiles = ftpClient.listFiles();

				if (vFiles != null) {
					list = new ArrayList();
					// Null entries and null names are skipped; only bare names are collected, with
					// no sizes or types.
					for (int i = 0; i < vFiles.length; i++) {
						if (vFiles[i] != null) {
							strFileName = vFiles[i].getName();
							if (strFileName != null) {
								list.add(strFileName);
							}
						}
					}
				} else {
					list = null;
					LogWriter.debug("类：FtpClientHandle；方法：fileList；信息：此目录下没有任何文件");
				}

			}
		} catch (Exception e) {
			LogWriter.debug(new StringBuffer(
					"类：FtpClientHandle；方法：fileList；信息：IOException,").append(e)
					.toString());
		} finally {
			// 释放文件链接
			releaseConnection();
			strFileName = null;
		}
		return list;
	}

	/**
	 * 
	 * 删除一个文件
	 * 
	 * 
	 * @param strFileName
	 *            要删除的文件名
	 * 
	 * @return boolean 成功返回true,错误false
	 */

	public boolean deleteFile(String strFileName) {
		boolean blnResult = false;

		// A null or whitespace-only name is logged and rejected without opening a connection.
		if (strFileName != null && strFileName.trim().length() > 0) {
			try {
				if (openConnection() && changeStoreFolder()) {
					// The name is resolved relative to the store folder entered just before.
					blnResult = ftpClient.deleteFile(strFileName);
				}
			} catch (Exception e) {
				LogWriter.debug(new StringBuffer(
						"类：FtpClientHandle；方法：deleteFile；信息：删除文件发生错误,")
						.append(e).toString());
			} finally {
				// 释放连接
				releaseConnection();
			}
		} else {
			LogWriter.debug("类：FtpClientHandle；方法：deleteFile；信息：文件名不能为空.");
		}

		return blnResult;
	}

	public String getFtpIP() {
		return strFtpIP;
	}

	public void setFtpIP(String ftpIP) {
		this.strFtpIP = ftpIP;
	}

	public int getFtpPort() {
		return intFtpPort;
	}

	public boolean renameFileName(String strSouceName, String strDesitionName) {
		boolean blnResult = false;
		try {
			if (openConnection() && changeStoreFolder()) {
				// Both names are resolved relative to the store folder, and the server's reply
				// alone decides the result.
				blnResult = ftpClient.rename(strSouceName, strDesitionName);
			}
		} catch (Exception e) {
			LogWriter.debug(new StringBuffer(
					"类：FtpClientHandle；方法：renameFileName；信息：文件改名发生错误,")
					.append(e).toString());
		} finally {
			// 释放连接
			releaseConnection();
		}
		return blnResult;
	}

	public void setFtpPort(int ftpPort) {
		this.intFtpPort = ftpPort;
	}

	public String getPassWord() {
		return strPassWord;
	}

	public void setPassWord(String passWord) {
		this.strPassWord = passWord;
	}

	public String getUserName() {
		return strUserName;
	}

	public void setUserName(String userName) {
		this.strUserName = userName;
	}

	public String getStorePath() {
		return strStorePath;
	}

	public void setStorePath(String storePath) {
		this.strStorePath = storePath;
	}

	/**
	 * Holds only what a caller stores there; no operation in this class reads or writes it, and
	 * fileList builds and returns its own list instead.
	 */
	public List getListFiles() {
		return listFiles;
	}

	public void setListFiles(List listFiles) {
		this.listFiles = listFiles;
	}

	/**
	 * 设置FTPClient对象
	 */
	private void setFtpClient() {
		// The client is built once and reused for every later connection, so the control encoding
		// is fixed at that moment. Calling setControlEncoding afterwards does not change the
		// existing client.
		if (ftpClient == null) {
			ftpClient = new FTPClient();
			
			if (StringUtils.isNotBlank(controlEncoding)) {
				ftpClient.setControlEncoding(controlEncoding);
			}
		}
	}

	public int getTransferMode() {
		return transferMode;
	}

	public void setTransferMode(int transferMode) {
		// Any type other than binary or ASCII falls back to binary; for example,
		// FTP.EBCDIC_FILE_TYPE is stored as binary.
		if (transferMode != FTP.BINARY_FILE_TYPE
				&& transferMode != FTP.ASCII_FILE_TYPE) {
			transferMode = FTP.BINARY_FILE_TYPE;
		}
		this.transferMode = transferMode;
	}

	public String getControlEncoding() {
		return controlEncoding;
	}

	public void setControlEncoding(String controlEncoding) {
		// Blank values are ignored, so the previous encoding (GBK by default) stays in place.
		if (StringUtils.isNotBlank(controlEncoding)) {
			this.controlEncoding = controlEncoding;
		}
	}
}
