package com.ralnoro.modelmanager.client.reps;

/**
 * Base of the representations whose resources are identified by strings.
 */
public abstract class AbstractStringIdRep {
}
