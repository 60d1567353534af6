/*
 * Holds five public string fields of astore metadata. Its toString renders them as a
 * brace-wrapped, JSON-style text block.
 */
package com.ralnoro.modelmanager.client.reps;

public class AstoreMetadataVO {
	public String name;
	public String uri;
	public String key;
	public String caslib;
	public String location;
 @Override
 public String toString(){
   String jsonString = "{\n";
   jsonString += "\"name\": \"" + this.name +"\",\n";
   jsonString += "\"uri\": \"" + this.uri +"\",\n";
   jsonString += "\"key\": \"" + this.key +"\",\n";
   jsonString += "\"caslib\": \"" + this.caslib +"\",\n";
   // A null location prints as an empty string, while the other null fields print the text null.
   jsonString += "\"location\": \"" + (this.location == null? "" : this.location) + "\"\n";
   jsonString += "}";
   return jsonString;
 }
}
