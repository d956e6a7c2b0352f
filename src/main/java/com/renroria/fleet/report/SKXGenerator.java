/*
 * Builds an XML document describing a device's GPS records for one uploaded date range, wraps it
 * in a serializable ReportObject, and writes that object through a DES cipher stream to the
 * caller's file stream. The device serial is read from the shared ScreenHolder under
 * "DEVICE_SERIAL_INFO". The interval and the GPS id range come from the upload bean, and
 * GPSRawRecordDAO appends the record elements between the fixed header and footer built here.
 */
package com.renroria.fleet.report;

import com.renroria.fleet.dao.GPSRawRecordDAO;
import com.renroria.fleet.ui.ReportDateTableModel;
import com.renroria.fleet.ui.ScreenHolder;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class SKXGenerator
{
	private static final String password = "";
    /**
     * The whole serialized object is what gets encrypted, so a reader must decrypt and then
     * deserialize a ReportObject to reach the XML text.
     */
    public static class ReportObject implements Serializable{
        private StringBuffer reportXML;

		public StringBuffer getReportXML(){
			return reportXML;
		}

		public void setReportXML(StringBuffer reportXML){
			this.reportXML = reportXML;
		}
    }
    public static void createSKXFile(ReportDateTableModel.DateUploadedBean dataUploadBean, FileOutputStream fileOutput) throws Exception
    {
    	// DES takes an 8-byte key: the password's bytes, padded with zeros
    	byte[] key = Arrays.copyOf(password.getBytes(), 8);
        DESKeySpec desKeySpec = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        
		// With ECB and PKCS5 padding the output is padded to whole 8-byte blocks, and a reader
		// needs this same key and transformation string to decrypt it.
		Cipher desCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		
		desCipher.init(Cipher.ENCRYPT_MODE, secretKey);
    	
		ObjectOutputStream objStream = null;
    	
    	DeviceSerialMapBean deviceBean = (DeviceSerialMapBean)ScreenHolder.getInstance().getValue("DEVICE_SERIAL_INFO");
    	try{
    		BufferedOutputStream bos = new BufferedOutputStream(fileOutput);
    		// Writes go object stream, then cipher, then buffer, then file, so only encrypted
    		// bytes reach the file.
    		CipherOutputStream cos = new CipherOutputStream( bos, desCipher);
    		objStream = new ObjectOutputStream(cos);
    		
    		StringBuffer strBuffer = new StringBuffer();
    		strBuffer.append("<?xml version=\"1.0\"?>\r\n");
    		strBuffer.append("<gps>\r\n");
    		strBuffer.append("<model>11</model><version>3.05</version><serialID>"+deviceBean.getDeviceSerialId()+"</serialID><totalMemory>0</totalMemory><interval>"+dataUploadBean.getInterval()+"</interval><usedMemory>0</usedMemory><totalWayPoint>0</totalWayPoint>\r\n");
    		strBuffer.append("<gpsRecord>\r\n");
    		GPSRawRecordDAO.createRawXML(strBuffer, dataUploadBean.getStartGpsId(), dataUploadBean.getEndGpsId());
    		strBuffer.append("</gpsRecord>\r\n");
    		strBuffer.append("</gps>\r\n");
    		
    		ReportObject reportObj = new ReportObject();
    		reportObj.setReportXML(strBuffer);
    		objStream.writeObject(reportObj);
    	}
    	catch(Exception e){
    		e.printStackTrace();
    		// The exception is logged and rethrown, and the finally block still closes the stream
    		// chain.
    		throw e;
    	}
    	finally{    		
    		try{
	    		if(objStream!=null){
	    			// Closing is required because CipherOutputStream writes its final padded block
	    			// only on close; closing the chain also closes the caller's FileOutputStream.
	    			objStream.flush();
	    			objStream.close();
	    		}
    		}
    		catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    }
}
