/*
 * An empty interface with no methods, so implementing it requires nothing.
 */
package com.ralnoro.modelmanager.client;

public interface TemplateManagementInterface {
}
