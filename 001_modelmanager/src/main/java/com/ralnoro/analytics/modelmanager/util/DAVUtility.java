/*
 * Copies a WebDAV collection tree into a local directory. main points a DAVResource at a
 * collection, ensures a "_mm_Config" folder exists under the system temp directory, and then calls
 * moveFilesToLocal. moveFilesToLocal walks the collection's children, copies each file and
 * recurses into each subcollection with a matching local subdirectory. It reuses one DAVResource
 * throughout by resetting its path for every item.
 */
package com.ralnoro.analytics.modelmanager.util;

import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.services.webdav.DAVResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DAVUtility {
	private static final Logger LOGGER =  LogManager.getLogger(DAVUtility.class);

	public static void main(String[] args) throws Exception {
		String url = "http://content.example:8080/SASContentServer/repository/default/ModelManager/ConfigTemplates";
		DAVResource resource = new DAVResource(url, "<USER>","<PASSWORD>");

		String tmpDirName = System.getProperty("java.io.tmpdir");
		File configRoot = new File(new File(tmpDirName), "_mm_Config");

		if(!configRoot.isDirectory())
			configRoot.mkdir();
		System.out.println( configRoot.getAbsolutePath());

		moveFilesToLocal(resource,configRoot);
		System.out.println("it is done");
		System.exit(0);
	}
	public static void moveFilesToLocal(DAVResource resource,File parent) throws DAVException, RemoteException{
		if(resource==null)
			return;
		List<String> children = resource.getChildrenList(resource.getPath());

		InputStream inStream =null;
		File localFile= null;
		File dir = null;
		FileOutputStream outFile = null;
		// The children list is fetched before the loop, so the path changes made here and inside
		// recursive calls do not disturb the iteration.
		for(String item: children){
			resource.setPath(item);

			if(!resource.isCollection()){
				// A remote file named Milestone.xml is deleted on the server and is not copied.
				if( Utility.getUrlLastToken(item).equals("Milestone.xml"))
				{
					resource.delete();
					continue;
				}
				inStream = resource.getContentsInputStream();

				try{
					File extDir = new File(parent.getPath());
					if (!extDir.exists()) {
						boolean created = extDir.mkdirs();
						if (!created)
							throw new IOException("Failed to create directory: " + extDir.getAbsolutePath());
					}

					localFile = new File(parent, Utility.getUrlLastToken(item));
					localFile.createNewFile();
					outFile = new FileOutputStream(localFile);

					byte[] buf = new byte[2048];
					int len=0;
					// Copies in 2048-byte chunks until read returns -1. An IOException is logged
					// and the loop then moves on to the next item.
					while ((len = inStream.read(buf)) != -1) {
						outFile.write(buf, 0, len);
					}
					LOGGER.debug("write "+item);
				}catch(IOException  ioException){					
					LOGGER.error("Failed to copy " + item + " to " + parent.getAbsolutePath(), ioException);
				}finally{
					try{
						inStream.close();
						if (outFile != null)
							outFile.close();
					}catch(IOException  ioException){
					}
					
				}
				
			}else{
				// Ensures the parent exists before creating the subdirectory, which then becomes
				// the parent for the recursive call.
				if(!parent.isDirectory())
					parent.mkdir();
				dir =  new File(parent, Utility.getUrlLastToken(item));
				dir.mkdir();
				LOGGER.debug("Create "+dir.getName());
				moveFilesToLocal(resource,dir);
				
			}			
		}		
	}
}
