package com.ralnoro.modelmanager.client;

/**
 * Adds nothing to the folder contract; it exists as a separate service type.
 */
public interface MilestoneActionServiceInterface extends MMFolderServiceInterface {
}
