package com.ralnoro.modelmanager.client;

/**
 * Declares no operations beyond the folder contract; only its type differs.
 */
public interface MilestoneServiceInterface extends MMFolderServiceInterface {
}
