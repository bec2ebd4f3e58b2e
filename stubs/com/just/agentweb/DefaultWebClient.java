// Stand-in for AgentWeb's DefaultWebClient (no registry here serves AgentWeb).
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays { ASK }
}
