/*
 * Reads and writes .xls files through the JExcelApi (jxl) library. The static ReadExcel and
 * writeExcel exchange a list of rows, each an ArrayList of strings, with the first row treated as
 * the header. Instances hold two number formats prepared by init and private helpers that add
 * styled text or number cells, which main uses to lay out a sample report with merged header
 * cells.
 */
package com.ds.util;

import com.ds.common.log.LogWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Excel操作类
 */
public class ExcelUtil {

	private HttpServletRequest request;

	/**
	 * Integer pattern "#", centred, thin border and wrapping, used for plain count cells.
	 */
	private WritableCellFormat wcf_num = null;
	/**
	 * Whole-percent format, so a value of 0.23 is shown as 23%.
	 */
	private WritableCellFormat wcf_percent = null;

	public ExcelUtil() {
		init();
	}

	public ExcelUtil(HttpServletRequest request) {
		this.request = request;
		init();
	}

	/**
	 * Any exception while building the formats is swallowed, so a format field can remain null
	 * after construction.
	 */
	public void init() {
		try {
			NumberFormat nf = new NumberFormat("#");
			wcf_num = new WritableCellFormat(nf);
			wcf_num.setAlignment(Alignment.CENTRE);
			wcf_num.setVerticalAlignment(VerticalAlignment.CENTRE);
			wcf_num.setBorder(Border.ALL, BorderLineStyle.THIN);
			wcf_num.setWrap(true);

			wcf_percent = new WritableCellFormat(NumberFormats.PERCENT_INTEGER);
			wcf_percent.setAlignment(Alignment.CENTRE);
			wcf_percent.setVerticalAlignment(VerticalAlignment.CENTRE);
			wcf_percent.setBorder(Border.ALL, BorderLineStyle.THIN);
			wcf_percent.setWrap(true);
		} catch (Exception e) {

		}
	}
	
    /**
     * Only the first sheet is read; row 0 becomes the header list and every later row becomes a
     * list of cell contents as text, each as wide as the sheet's column count.
     */
    public static ArrayList ReadExcel(String filePath) {
    	ArrayList v = new ArrayList();
    	Workbook rwb = null;
    	ArrayList al_head = new ArrayList();
    	InputStream is = null;
    	try {
			is = new FileInputStream(filePath);	
			rwb = Workbook.getWorkbook(is);
			Sheet rs = rwb.getSheet(0);
			for (int i = 0; i < rs.getColumns(); i++)
					al_head.add(rs.getCell(i, 0).getContents());
			v.add(al_head);
			for (int k = 1; k < rs.getRows(); k++) {
				ArrayList al_value = new ArrayList();
				for (int j = 0; j < rs.getColumns(); j++) {
					al_value.add(rs.getCell(j, k).getContents());
				}
				v.add(al_value);
			}
			// Returning inside the try still runs the finally block, so the workbook and stream
			// are closed on success as well.
			return v;
		} catch (Exception e) {
			// On failure the list built so far is returned, empty if the file could not be opened,
			// or holding the rows read before the error.
			System.out.println("ReadExcel Error:" + e.toString());
		}finally{			
			if(rwb!=null)rwb.close();			
			// closing the workbook leaves the stream open
			try {
				if(is!=null)is.close();
			} catch (IOException e) {
			}
		}
		return v;
	}
	
    /**
     * Returns false when the workbook could not be written; the error is logged.
     */
    public static boolean writeExcel(String filePath, ArrayList al) {
    	File newExcel = new File(filePath);
    	WritableWorkbook wwb = null;
    	boolean blReturn = false;
    	try {
			// createWorkbook targets the given path, so an existing file there is replaced by a
			// single sheet named "Sheet1".
			wwb = Workbook.createWorkbook(newExcel);	
			WritableSheet ws = wwb.createSheet("Sheet1", 0);
			ArrayList al_head = new ArrayList();
			// The header row is removed from the caller's list; for [[Name, Age], [A, 1]] row 0
			// gets Name and Age, row 1 gets A and 1, and the caller's list is left as [[A, 1]].
			if(al.size()>0){
				al_head = (ArrayList)al.get(0);
				al.remove(0);
			}
			for(int i=0;i<al_head.size();i++){
				String head = (String)al_head.get(i);
				Label label = new Label(i, 0, head);				
				ws.addCell(label);
			}
			// Only IOException and WriteException are caught, so a null list or a non-String
			// element propagates as a runtime exception.
			for(int i=0;i<al.size();i++){
				ArrayList al_value = (ArrayList)al.get(i);
				for(int j=0;j<al_value.size();j++){
					String value = (String)al_value.get(j);
					Label label = new Label(j, i+1, value);				
					ws.addCell(label);
				}
			}
			wwb.write();
			blReturn = true;
		} catch (IOException ex) {
			LogWriter.error("writeExcel Error:" + ex, ExcelUtil.class);
		} catch (WriteException e) {
			LogWriter.error("writeExcel Error:" + e, ExcelUtil.class);
		}finally{			
			try {				
				if(wwb!=null)
					wwb.close();
			} catch (Exception e) {
				// jxl finishes the file on close, so a close failure is a write failure too
				LogWriter.error("writeExcel Error:" + e, ExcelUtil.class);
				blReturn = false;
			}
		}			
		return blReturn;
    }
    
	private void addCell(WritableSheet sheet, int col, int row, String font,
			int fontsize, boolean bold, int rowheight, int colwidth,
			String value) throws Exception {
		// Delegates with centred alignment as the default.
		addCell(sheet, col, row, font, fontsize, bold, "center", rowheight,
				colwidth, value);
	}

	/**
	 * A fresh font and cell format are built on every call; bold replaces the plain font, an
	 * alignment other than center, left or right keeps the format's default, and a zero row height
	 * or column width leaves that size unchanged.
	 */
	private void addCell(WritableSheet sheet, int col, int row, String font,
			int fontsize, boolean bold, String align, int rowheight,
			int colwidth, String value) throws Exception {
		WritableFont wf = new WritableFont(WritableFont.createFont(font),
				fontsize);
		if (bold) {
			wf = new WritableFont(WritableFont.createFont(font), fontsize,
					WritableFont.BOLD);
		}
		WritableCellFormat wcf = new WritableCellFormat(wf);
		if ("center".equals(align))
			wcf.setAlignment(Alignment.CENTRE);
		else if ("left".equals(align))
			wcf.setAlignment(Alignment.LEFT);
		else if ("right".equals(align))
			wcf.setAlignment(Alignment.RIGHT);
		wcf.setVerticalAlignment(VerticalAlignment.CENTRE);
		wcf.setBorder(Border.ALL, BorderLineStyle.THIN);
		wcf.setWrap(true);
		Label label1 = new Label(col, row, value, wcf);
		sheet.addCell(label1);
		if(rowheight!=0)
			sheet.setRowView(row, rowheight);
		if(colwidth!=0)
			sheet.setColumnView(col,colwidth);
	}

	private void addCell(WritableSheet sheet, int col, int row, String font,
			int fontsize, boolean bold, String value) throws Exception {
		// Delegates with centred alignment and no size changes.
		addCell(sheet, col, row, font, fontsize, bold, 0, 0, value);
	}

	private void addCellNumber(WritableSheet sheet, WritableCellFormat w,
			int col, int row, double value) throws Exception {
		// The caller supplies the format, such as wcf_num or wcf_percent, which decides how the
		// number is displayed.
		jxl.write.Number labelNF = new jxl.write.Number(col, row, value, w);
		sheet.addCell(labelNF);
	}
	
    /**
     * Builds a sample report in a fixed directory, creating it when missing: a title merged across
     * columns 0 to 6, a subtitle row, three header cells each merged over rows 2 to 4, and numbers
     * in row 3 with the last shown as a percentage.
     */
    public static void main(String[] args)    
    {    
    	ExcelUtil eu = new ExcelUtil();    	
        WritableWorkbook book = null;	
		try {			
			String path = "c:/vote/report/";
			File f = new File(path);
			if(!f.exists())
				f.mkdirs();
			path+="按评议人身份统计满意度（行政和执法部门）.xls";
    		book = Workbook.createWorkbook(new File(path));             
            WritableSheet sheet = book.createSheet("sheet1", 0);
            eu.addCell(sheet,0,0,"宋体",12,true,"区级机关部门一把手信任投票统计");            
            sheet.mergeCells(0,0,6,0); 
            eu.addCell(sheet,0,1,"宋体",10,false,"多少家）"); 
            sheet.mergeCells(0,1,6,1); 
            eu.addCell(sheet,0,2,"宋体",9,true,0,5,"序号"); 
            sheet.mergeCells(0,2,0,4); 
            eu.addCell(sheet,1,2,"宋体",9,true,0,15,"部门（单位）"); 
            sheet.mergeCells(1,2,1,4); 
            eu.addCell(sheet,2,2,"宋体",9,true,0,10,"主要负责人"); 
            sheet.mergeCells(2,2,2,4);
            int row = 3;
            eu.addCellNumber(sheet,eu.wcf_num,3,row,10);
            eu.addCellNumber(sheet,eu.wcf_num,4,row,11);
            eu.addCellNumber(sheet,eu.wcf_num,5,row,12);
            eu.addCellNumber(sheet,eu.wcf_num,6,row,13);
            eu.addCellNumber(sheet,eu.wcf_percent,7,row,0.23);
        
            // jxl stores the sheet contents on write, so write must come before close for the
            // cells to reach the file.
            book.write();
            book.close();
        } catch (Exception ex) {
            // Any error only triggers a best-effort close; nothing is reported.
            try {
				if(book!=null)book.close();
			} catch (Exception e) {
			}
        } 
    }
}
