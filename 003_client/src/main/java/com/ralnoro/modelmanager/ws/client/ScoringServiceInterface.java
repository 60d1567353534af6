package com.ralnoro.modelmanager.ws.client;

public interface ScoringServiceInterface {
}
