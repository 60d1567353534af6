// Stand-in for the platform session service (handed to the code, not called by it).
package com.ralnoro.services.session;

public interface SessionServiceInterface {
}
