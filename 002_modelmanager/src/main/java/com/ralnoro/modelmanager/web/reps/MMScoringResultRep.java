package com.ralnoro.modelmanager.web.reps;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The outcome of one scoring run: the model and server, the input and output data, the log file
 * and whether the run reported an error.
 */
@XmlRootElement(name = "scoringResult")
public class MMScoringResultRep {
	private String model;
	private String server;
	private String input;
	private String output;
	private String log;
	private boolean hasError;

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getInput() {
		return input;
	}

	public void setInput(String input) {
		this.input = input;
	}

	public String getOutput() {
		return output;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

	public boolean isHasError() {
		return hasError;
	}

	public void setHasError(boolean hasError) {
		this.hasError = hasError;
	}
}
