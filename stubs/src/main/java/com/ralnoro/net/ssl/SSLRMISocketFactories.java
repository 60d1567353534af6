// Stand-in for the platform's RMI-over-SSL socket factories: this local installation uses plain sockets.
package com.ralnoro.net.ssl;

import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;

public final class SSLRMISocketFactories {

    private static final SSLRMISocketFactories INSTANCE = new SSLRMISocketFactories();
    private final PlainFactory factory = new PlainFactory();

    private SSLRMISocketFactories() {
    }

    public static SSLRMISocketFactories getInstance() {
        return INSTANCE;
    }

    public RMIClientSocketFactory getRMIClientSocketFactoryForClass(Class<?> remoteClass) {
        return factory;
    }

    public RMIServerSocketFactory getRMIServerSocketFactoryForClass(Class<?> remoteClass) {
        return factory;
    }

    private static final class PlainFactory implements RMIClientSocketFactory, RMIServerSocketFactory, Serializable {
        private static final long serialVersionUID = 1L;

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return new Socket(host, port);
        }

        @Override
        public ServerSocket createServerSocket(int port) throws IOException {
            return new ServerSocket(port);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PlainFactory;
        }

        @Override
        public int hashCode() {
            return PlainFactory.class.hashCode();
        }
    }
}
