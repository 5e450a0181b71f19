/*
 * Builds a thumbnail beside a source image, named s plus the original file name, scaled so its
 * width equals the width set through setNWidth. The source width is read with ImageIO. The scale
 * factor goes into an ImageHandlerEntity, and a shrink handler chosen by file extension writes the
 * output.
 */
package com.ds.logic.resource;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.unil.imagehandler.ImageHandlerEntity;
import com.ds.unil.imagehandler.ImageHandlerFactory;
import com.ds.unil.imagehandler.ImageHandlerShrinkAbstacter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class Miniature {

    /**
     * Target thumbnail width in pixels; stays 0 until setNWidth is called.
     */
    private int nWidth = 0;

    public Miniature() {
    }

    public void setNWidth(int width) {
        nWidth = width;
    }

    /**
     * 产生缩略图 与原图在同一目录下,名字以s+原图名;如果缩略图宽>原图宽,则取消缩略图！
     * @param strFilePath String 图源绝对路径
     * @return boolean
     */
    public boolean buildMiniature(String strFilePath) {

        boolean bl = false;
        strFilePath = Convert.getValue(strFilePath);
        if (strFilePath.trim().length() == 0) {
            return bl;
        }

        File file = new File(strFilePath);
        if (!file.exists()) {
            return bl;
        }

        BufferedImage imgBuf = null;
        // Stays 0 when the image cannot be read, so any positive target width then fails the width
        // check below and no thumbnail is made.
        int nSrcWedth = 0;
        try {
            imgBuf = ImageIO.read(file);
            nSrcWedth = imgBuf.getWidth();

        } catch (Exception e) {
            LogWriter.debug("得到图片的宽度有误!", Miniature.class);

        } finally {
            if (imgBuf != null) {
                imgBuf.flush();
            }
        }
        
        if (nWidth > nSrcWedth) {
            LogWriter.message(new StringBuffer(" 要产生成的缩略图的宽度>原图宽度！").append(Miniature.class).toString());
            return bl;
        }

        // Ratio of target width to source width, e.g. a 120 target on a 480-pixel image gives
        // 0.25.
        float f = (float) nWidth / (float) nSrcWedth;

        String strSourcePath = file.getParent();
        String FileName = file.getName();
        String newFileName = new StringBuffer("s").append(FileName).toString();

        // The handler type is the lowercased text after the last dot, e.g. Photo.JPG gives jpg,
        // and the output is sPhoto.JPG in the same folder.
        int nPot = FileName.lastIndexOf(".");
        String strFileType = FileName.substring(nPot + 1).toLowerCase();

        try {

            ImageHandlerFactory imageHandlerFactory = ImageHandlerFactory.
                    getInstance("ImageShrinkFactoryImp");
            ImageHandlerShrinkAbstacter shrinkHandler = (
                    ImageHandlerShrinkAbstacter) imageHandlerFactory.
                    getImageHandler(strFileType);
            ImageHandlerEntity imageHandleEntity = new ImageHandlerEntity();
            imageHandleEntity.setSourceFilePath(strFilePath);
            imageHandleEntity.setDestinationFilePath(new StringBuffer(
                    String.valueOf(strSourcePath)).append(File.separatorChar).append(
                    newFileName).toString());
            imageHandleEntity.setIns(f);

            bl = shrinkHandler.changeDimension(imageHandleEntity);

        } catch (Exception ex) {
            LogWriter.error(new StringBuffer("生成缩略图出错").append(ex.getMessage()).toString(), Miniature.class);
        }

        return bl;
    }

}
