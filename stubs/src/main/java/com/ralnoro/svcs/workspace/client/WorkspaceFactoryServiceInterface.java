// Stand-in for the compute/workspace server: opens workspace sessions by logical server name.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;

public interface WorkspaceFactoryServiceInterface {
	WorkspaceServiceInterface newWorkspaceByLogicalName(String logicalName) throws GeneralServiceExceptionHolder,
			IllegalArgumentExceptionHolder, MissingIdentityForDomainException, ConnectionExceptionHolder;
}
