package com.ralnoro.modelmanager.client;

/**
 * Adds nothing to plain folder navigation; only its type sets it apart.
 */
public interface RootFolderServiceInterface extends FolderServiceInterface {
}
