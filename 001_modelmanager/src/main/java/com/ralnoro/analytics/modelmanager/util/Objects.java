/*
 * Produces a deep copy of a Serializable object by writing it to an in-memory byte array and
 * reading it back.
 */
package com.ralnoro.analytics.modelmanager.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Objects {

	public static Object deepCopy(Serializable inobj) {
	      try {
	         ByteArrayOutputStream bos = new ByteArrayOutputStream();
	         ObjectOutputStream os = new ObjectOutputStream(bos);
	         os.writeObject(inobj);
	         byte[] buf = bos.toByteArray();
	         ByteArrayInputStream bis = new ByteArrayInputStream(buf);
	         ObjectInputStream is = new ObjectInputStream(bis);
	         Object outobj = is.readObject();
	         return outobj;
	      }

	     catch (Exception e) {e.printStackTrace();}
	     // Any failure during the round trip, for example a field that is not serializable, prints
	     // the stack trace and yields null.
	     return null;
	   }


}
