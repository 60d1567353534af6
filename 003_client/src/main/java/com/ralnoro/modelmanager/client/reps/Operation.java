/*
 * Pairs an operation code with a path. Jackson maps them as op and path through the accessors and
 * uses the no-argument constructor before calling the setters. Codes print lower-case and parse
 * case-insensitively, with null for an unknown name.
 */
package com.ralnoro.modelmanager.client.reps;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.stream.Stream;

public class Operation {
	
	public static enum OpCode {
		add,copy,move,remove,replace;
		
		@Override
		public String toString() {
			return name().toLowerCase();
		}
		
		@JsonCreator
		public static OpCode forName(String name) {
			return Stream.of(OpCode.values()).filter(
					op -> name.equalsIgnoreCase(op.name())).findAny().orElse(null);
		}
	}
	
	private OpCode _op;
	private String _path;
	
	public Operation(){}
	
	public Operation(OpCode op, String path) {
		this._op = op;
		this._path = path;
	}
	
	public OpCode getOp() {
		return _op;
	}
	public void setOp(OpCode _op) {
		this._op = _op;
	}
	public String getPath() {
		return _path;
	}
	public void setPath(String path) {
		this._path = path;
	}

}
