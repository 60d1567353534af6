// Stand-in for the platform configuration service (handed to the code, not called by it).
package com.ralnoro.svcs.config.client;

public interface ConfigurationServiceInterface {
}
