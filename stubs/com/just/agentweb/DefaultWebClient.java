// Stand-in for the AgentWeb library's DefaultWebClient, which no registry here serves.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays { ASK }
}
