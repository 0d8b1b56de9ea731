/*
 * Network contract extending UploadDepend: execute methods turn a NetRequest into a NetResponse,
 * beside the client wrapper, web-socket creation and request decorating.
 */
package app.core;

public interface NetworkDepend extends UploadDepend {
    NetResponse executeGet(NetRequest request);

    NetResponse executePost(NetRequest request);

    NetResponse executeRequest(NetRequest request);

    NetResponse executeRawRequest(NetRequest request);

    NetResponse executeDownload(NetRequest request);

    HttpClientWrapper getHttpClient();

    WebSocketTask createWebSocket(WebSocketTask.Config config);

    NetRequest decorateRequest(NetRequest request);
}
