/*
 * Reads and writes one sheet of an .xls workbook through Apache POI HSSF, using the file name,
 * sheet name and sheet index set through the setters before any call. saveExcel checks its input
 * and hands each two-dimensional array to saveExcelFromStringArray, which either loads the
 * existing file to append rows or starts a new workbook, then writes the whole workbook back to
 * the same path. readExcel checks the path and extension and hands off to readExcelToArray, which
 * turns the chosen sheet into a String matrix. The workbook, sheet, row and cell fields are
 * working state shared by these methods and reset to null near the end of each read or write, so
 * two calls running at once on one instance would overwrite each other's state. Failures are
 * printed to standard output and reported as false or null rather than thrown.
 */
package com.ds.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Excel操作类
 * 
 */
public class ExcelHandle {

	/**
	 * 以POIFSFileSystem来读取Excel文件
	 */
	private POIFSFileSystem poiFileSystem = null;

	/**
	 * 工作簿
	 */
	private HSSFWorkbook hssfWorkbook = null;

	/**
	 * 工作表
	 */
	private HSSFSheet hssfSheet = null;

	/**
	 * 行
	 */
	private HSSFRow hssfRow = null;

	/**
	 * 单元格
	 */
	private HSSFCell hssfCell = null;

	/**
	 * FORMULA内容[true:读取计算后值|false:读取公式]
	 */
	private boolean readFORMULAContent = true;

	/**
	 * Excel文件名称
	 */
	private String fileName = null;

	/**
	 * Sheet名称
	 */
	private String sheetName = null;

	/**
	 * Sheet索引
	 */
	private int sheetIndex = 0;

	/**
	 * 将二维数组存入Excel，写入成功返回真
	 * 
	 * @param strArrayData 二维数组
	 * @param blnReWrite 是否覆盖文件
	 * @return
	 */	
	public boolean saveExcel(String[][] strArrayData, boolean blnReWrite) {
		boolean blnResult = false;
		if (fileName != null && fileName.trim().length() > 0) {
			// Only the outer length and the first cell of the first row are checked; when the
			// check fails nothing is written and false is returned.
			if (strArrayData != null && strArrayData.length > 0 && strArrayData[0][0] != null) {
				blnResult = this.saveExcelFromStringArray(strArrayData, blnReWrite);
			} else {
				System.out.println("类：ExcelHandle；方法：saveExcel;信息：二位数组不能为空！");
			}
		} else {
			System.out.println("类：ExcelHandle；方法：saveExcel;信息：文件名称不能为空！");
		}
		// Clearing the parameter only drops this method's local reference; the caller's array is
		// unchanged.
		strArrayData = null;
		return blnResult;
	}

	/**
	 * 将List转为二维数组存入Excel，写入成功返回真[List数据格式:strArrayData[0][0]...strArrayData[n][n])]
	 * 
	 * @param listData 二维数组列表
	 * @param blnReWrite 是否覆盖
	 * @return
	 */
	public boolean saveExcel(List listData, boolean blnReWrite) {
		// Each list element must be a String[][]; the result reflects only the last array written,
		// so an earlier failure followed by a success still returns true.
		boolean blnResult = false;
		String[][] strArrayData = null;
		if (listData != null) {
			Iterator iter = listData.iterator();
			while (iter.hasNext()) {
				strArrayData = (String[][]) iter.next();
				if (strArrayData != null && strArrayData.length > 0 && strArrayData[0][0] != null) {
					blnResult = this.saveExcelFromStringArray(strArrayData, blnReWrite);
					// Set after the first valid array even if its write failed, so with arrays A
					// (2 rows) and B (3 rows) and blnReWrite true, A replaces the file as rows 0-1
					// and B is appended as rows 2-4.
					blnReWrite = false; // 其后的数组追加到已覆盖的文件
					if (!blnResult) {
						System.out.println((new StringBuffer("类：ExcelHandle；方法：saveExcel(List,boolean);信息：保存Excel发生错误,起始数据:")).append(strArrayData[0][0]).toString());
					}
				} else {
					// Arrays that fail the check are removed from the caller's list through the
					// iterator, so the list is modified in place.
					iter.remove();
				}
			}
		} else {
			System.out.println("类：ExcelHandle；方法：saveExcel(List,boolean);信息：List不能为空！");
		}
		listData = null;
		return blnResult;
	}

	/**
	 * 将二维数组写入Excel（覆盖时新建文件，否则追加），写入成功后返回真
	 * 
	 * @param strArrayData 二维数组
	 * @param blnReWrite 是否覆盖
	 * @return
	 */
	private boolean saveExcelFromStringArray(String[][] strArrayData, boolean blnReWrite) {
		boolean blnResult = false;
		File file = null;
		FileInputStream fileInputStream = null;
		FileOutputStream fileOutputStream = null;
		short j = 0;
		int intStartRowNum = 0;
		file = new File(fileName);
		try {
			// Append mode reads the whole existing workbook into memory and closes the input
			// stream before the same path is opened for output.
			if (!blnReWrite && file.exists() && file.isFile()) {// 追加到已存在的文件
				fileInputStream = new FileInputStream(fileName);
				hssfWorkbook = new HSSFWorkbook(fileInputStream);
				fileInputStream.close();
				// A non-blank sheet name takes precedence over the index; a name that is not in
				// the workbook gives a null sheet and ends up in the message at the bottom without
				// writing.
				if (sheetName != null && sheetName.trim().length() > 0) {// 自定义Sheet名
					hssfSheet = hssfWorkbook.getSheet(sheetName);
				} else {// 使用之前已有Sheet
					hssfSheet = hssfWorkbook.getSheetAt(sheetIndex);
				}
			} else {// 覆盖或不存在该文件
				// Overwrite mode, or a missing file, starts an empty workbook, so any earlier
				// content of the file is lost when it is written.
				hssfWorkbook = new HSSFWorkbook();
				if (sheetName != null && sheetName.trim().length() > 0) {// 自定义Sheet名

					hssfSheet = hssfWorkbook.createSheet(sheetName);
				} else {
					hssfSheet = hssfWorkbook.createSheet();
				}
			}
			fileInputStream = null;
		} catch (Exception e) {
			System.out.println((new StringBuffer("类：ExcelHandle；方法：saveExcelFromStringArray;信息：保存Excel时发生错误,")).append(e).toString());
			hssfSheet = null;
			fileInputStream = null;
		} finally {
			fileInputStream = null;
		}
		// An index outside the workbook's range throws inside the try above, which also leaves the
		// sheet null and skips writing.
		if (hssfSheet != null) {// 获得Sheet
			// An empty sheet is written from row 0; otherwise new rows go after the last
			// existing row.
			intStartRowNum = hssfSheet.getPhysicalNumberOfRows() == 0 ? -1 : hssfSheet.getLastRowNum();
			// Worked example: a sheet holding rows 0 to 4 has getLastRowNum 4, so the first new
			// row is 5; an empty sheet starts from -1 and the pre-increment gives row 0.
			for (int i = 0; i < strArrayData.length; i++) {
				hssfRow = hssfSheet.createRow(++intStartRowNum);
				// The column count comes from row 0, so every row must have at least that many
				// entries; extra entries in longer rows are not written.
				for (j = 0; j < strArrayData[0].length; j++) {
					hssfCell = hssfRow.createCell(j);
					hssfCell.setCellValue(strArrayData[i][j]);
				}
			}
			// 保存Excel
			try {
				// Opening the output truncates the file, which is why the workbook had to be fully
				// loaded before this point; the whole workbook, not just the new rows, is written
				// back.
				fileOutputStream = new FileOutputStream(fileName);
				hssfWorkbook.write(fileOutputStream);
				fileOutputStream.close();
				blnResult = true;
				fileInputStream = null;
				fileOutputStream = null;
			} catch (Exception e) {
				System.out.println((new StringBuffer("类：ExcelHandle；方法：saveExcelFromStringArray;信息：保存Excel时发生错误,")).append(e).toString());
				fileInputStream = null;
				fileOutputStream = null;
			} finally {
				fileInputStream = null;
				fileOutputStream = null;
			}
		} else {
			System.out.println((new StringBuffer("类：ExcelHandle；方法：saveExcelFromStringArray;信息：获得Sheet时为空,路径：")).append(fileName).append(";是否覆盖：").append(blnReWrite).append(";SheetName:").append(sheetName).toString());
		}
		// Shared working fields are cleared so the next call starts without a stale workbook or
		// sheet.
		hssfCell = null;
		hssfRow = null;
		hssfSheet = null;
		hssfWorkbook = null;
		hssfWorkbook = null;
		strArrayData = null;
		file = null;
		return blnResult;
	}

	/**
	 * 读取Excel数据，返回二维数组；读取失败返回null，
	 * 
	 * @return
	 */
	public String[][] readExcel() {
		String[][] strArrayResult = null;
		File file = null;
		String strTemp = null;
		if (fileName != null && fileName.trim().length() > 0) {
			file = new File(fileName);
			if (file.exists()) {
				if (file.isFile()) {
					strTemp = file.getName().toLowerCase();
					// The test only needs ".xls" somewhere after the first character, so a name
					// ending in ".xlsx" passes here and then fails inside the HSSF reader, giving
					// null.
					if (strTemp.indexOf(".xls") > 0) {
						strArrayResult = this.readExcelToArray();
					} else {
						System.out.println((new StringBuffer("类：ExcelHandle；方法：readExcel;信息：非法的Excel文件，路径：")).append(fileName).toString());
					}
				} else {
					System.out.println((new StringBuffer("类：ExcelHandle；方法：readExcel;信息：不是文件，路径：")).append(fileName).toString());
				}
			} else {
				System.out.println((new StringBuffer("类：ExcelHandle；方法：readExcel;信息：文件不存在,路径：")).append(fileName).toString());
			}
		} else {
			System.out.println("类：ExcelHandle；方法：readExcel;信息：文件名称不能为空！");
		}
		file = null;
		strTemp = null;
		return strArrayResult;
	}

	/**
	 * 读取文件转换为二维数组
	 * 
	 * @return
	 */
	private String[][] readExcelToArray() {
		String[][] strArrayData = null;
		FileInputStream fileInputStream = null;
		int intRowes = 0;
		int intCelles = 0;
		short j = 0;
		try {
			// The stream is closed right after POIFSFileSystem has read it, before the workbook is
			// built from that file system.
			fileInputStream = new FileInputStream(fileName);
			poiFileSystem = new POIFSFileSystem(fileInputStream);
			fileInputStream.close();
			hssfWorkbook = new HSSFWorkbook(poiFileSystem);
			if (sheetName != null && sheetName.trim().length() > 0) {
				hssfSheet = hssfWorkbook.getSheet(sheetName);
			} else {
				hssfSheet = hssfWorkbook.getSheetAt(sheetIndex);
			}
			fileInputStream = null;
		} catch (Exception e) {
			System.out.println((new StringBuffer("类：ExcelHandle；方法：readExcel;信息：读取Excel文件发生错误，路径：")).append(fileName).append(",").append(e).toString());
			hssfSheet = null;
			fileInputStream = null;
		} finally {
			fileInputStream = null;
		}
		if (hssfSheet != null) {
			// getLastRowNum is zero-based, so the result array gets intRowes + 1 rows.
			intRowes = hssfSheet.getLastRowNum();
			// The width is taken from the first non-null row's getLastCellNum, which is its last
			// cell index plus one; a first row with cells A to D gives 4 columns, wider later rows
			// are cut to 4 and narrower ones are padded with empty strings.
			for (int i = 0; i <= intRowes; i++) {
				hssfRow = hssfSheet.getRow(i);
				if (hssfRow != null) {
					intCelles = hssfRow.getLastCellNum();
					break;
				}
			}
			// A sheet without cells is reported as having no data, so null is returned.
			if (intCelles > 0) {// 有数据
				strArrayData = new String[intRowes + 1][intCelles];
				for (int i = 0; i <= intRowes; i++) {
					hssfRow = hssfSheet.getRow(i);
					// Rows missing from the sheet leave their array entries as null strings rather
					// than empty strings.
					if (hssfRow != null) {// HSSFRow
						for (j = 0; j < intCelles; j++) {
							hssfCell = hssfRow.getCell(j);
							if (hssfCell != null) {// HSSFCell
								switch (hssfCell.getCellType()) {
									// Numbers are always rendered from a double, so a cell holding
									// 5 is returned as "5.0".
									case HSSFCell.CELL_TYPE_NUMERIC : {// 数值型;
										strArrayData[i][j] = String.valueOf(hssfCell.getNumericCellValue());
										break;
									}
									case HSSFCell.CELL_TYPE_STRING : {// 字符串
										strArrayData[i][j] = hssfCell.getStringCellValue();
										break;
									}
									case HSSFCell.CELL_TYPE_FORMULA : {// FORMULA内容
										// When true the formula's numeric value is read; when
										// false the formula text is returned instead.
										if (readFORMULAContent) {
											strArrayData[i][j] = String.valueOf(hssfCell.getNumericCellValue());
										} else {
											strArrayData[i][j] = hssfCell.getCellFormula();
										}
										break;
									}
									case HSSFCell.CELL_TYPE_BLANK : {// 空单元格
										strArrayData[i][j] = "";
										break;
									}
									case HSSFCell.CELL_TYPE_BOOLEAN : {// 布尔型
										strArrayData[i][j] = String.valueOf(hssfCell.getBooleanCellValue());
										break;
									}
									case HSSFCell.CELL_TYPE_ERROR : {// 错误型
										// The error code is returned as its numeric value in text
										// form.
										strArrayData[i][j] = String.valueOf(hssfCell.getErrorCellValue());
										break;
									}
									default:
										strArrayData[i][j] = "N/A";
								}
							} else {// 空单元格
								strArrayData[i][j] = "";
							}
						}
					}
				}
			} else {// 无数据
				System.out.println((new StringBuffer("类：ExcelHandle；方法：readExcel;信息：指定名称的Sheet不存在，路径：")).append(fileName).append(";没有数据").toString());
			}
		}
		// poiFileSystem is not cleared here and keeps the last file read until the next read
		// replaces it.
		hssfCell = null;
		hssfRow = null;
		hssfSheet = null;
		hssfWorkbook = null;
		return strArrayData;
	}

	// /////////////////////////////////////////////////setter and getter//////////////////////////////////////////////////

	/**
	 * 获取FORMULA内容[true:读取计算后值|false:读取公式]
	 * 
	 * @return readFORMULAContent 变量 get
	 * 
	 */
	public final boolean isReadFORMULAContent() {
		return readFORMULAContent;
	}

	/**
	 * 设置FORMULA内容[true:读取计算后值|false:读取公式]
	 * 
	 * @param readFORMULAContent 变量 set
	 * 
	 */
	public final void setReadFORMULAContent(boolean readFORMULAContent) {
		this.readFORMULAContent = readFORMULAContent;
	}

	/**
	 * 获取Sheet名称
	 * 
	 * @return sheetName 变量 get
	 * 
	 */
	public final String getSheetName() {
		return sheetName;
	}

	/**
	 * 设置Sheet名称
	 * 
	 * @param sheetName 变量 set
	 * 
	 */
	public final void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	/**
	 * 获得Excel文件名称
	 * 
	 * @return fileName 变量 get
	 * 
	 */
	public final String getFileName() {
		return fileName;
	}

	/**
	 * 设置Excel文件名称
	 * 
	 * @param fileName 变量 set
	 * 
	 */
	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * 获取Sheet索引
	 * 
	 * @return sheetIndex 变量 get
	 * 
	 */
	public final int getSheetIndex() {
		return sheetIndex;
	}

	/**
	 * 设置Sheet索引
	 * 
	 * @param sheetIndex 变量 set
	 * 
	 */
	public final void setSheetIndex(int sheetIndex) {
		// Negative indexes are clamped to 0, so the first sheet is used instead.
		if (sheetIndex < 0) {
			sheetIndex = 0;
		}
		this.sheetIndex = sheetIndex;
	}

}
