// Stand-in for the mini-app runtime's host-data handler provider.
package com.tt.option.hostdata;

import java.util.List;

public interface HostOptionCallHandlerDepend {
    interface AsyncHostDataHandler {
    }

    interface SyncHostDataHandler {
    }

    List<AsyncHostDataHandler> createAsyncHostDataHandlerList();

    List<SyncHostDataHandler> createSyncHostDataHandlerList();
}
