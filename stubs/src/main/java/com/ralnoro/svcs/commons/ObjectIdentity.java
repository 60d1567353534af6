// Stand-in for the platform's common types: the identity of a stored object (passed through, not read).
package com.ralnoro.svcs.commons;

public interface ObjectIdentity {
}
