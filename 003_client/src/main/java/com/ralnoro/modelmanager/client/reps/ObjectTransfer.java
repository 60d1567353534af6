/*
 * Describes a request to copy or move one object to a project or folder. The two nested enums
 * print as lower-case names and are parsed case-insensitively when Jackson builds them from JSON.
 * The source type defaults to "model" unless it is set.
 */
package com.ralnoro.modelmanager.client.reps;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.stream.Stream;

public class ObjectTransfer {


	public enum OpCode {
		copy,move;

		@Override
		public String toString() {
			return name().toLowerCase();
		}

		/**
		 * Compares the input with each constant's name, ignoring case, so "MOVE" or "Move" both
		 * yield move. An unknown name gives null rather than an error, and a null name throws
		 * NullPointerException from equalsIgnoreCase; the destination parser below works the same
		 * way.
		 */
		@JsonCreator
		public static OpCode forName(String name) {
			return Stream.of(OpCode.values()).filter(
					op -> name.equalsIgnoreCase(op.name())).findAny().orElse(null);
		}

	}

	public enum DestinationType {
		project,folder;

		@Override
		public String toString() {
			return name().toLowerCase();
		}

		@JsonCreator
		public static DestinationType forName(String name) {
			return Stream.of(DestinationType.values()).filter(
					op -> name.equalsIgnoreCase(op.name())).findAny().orElse(null);
		}
	}

	private OpCode opCode;
	private String sourceUri;
	private String sourceType = "model";
	private String destinationUri;
	private DestinationType destinationType;


	public OpCode getOpCode() {
		return opCode;
	}
	public void setOpCode(OpCode opCode) {
		this.opCode = opCode;
	}
	public String getSourceUri() {
		return sourceUri;
	}
	public void setSourceUri(String sourceUri) {
		this.sourceUri = sourceUri;
	}
	public String getSourceType() {
		return sourceType;
	}
	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
	public String getDestinationUri() {
		return destinationUri;
	}
	public void setDestinationUri(String destinationUri) {
		this.destinationUri = destinationUri;
	}
	public DestinationType getDestinationType() {
		return destinationType;
	}
	public void setDestinationType(DestinationType destinationType) {
		this.destinationType = destinationType;
	}

}
