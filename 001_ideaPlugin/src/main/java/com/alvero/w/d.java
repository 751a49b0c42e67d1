package com.alvero.w;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * The launcher: listens on a loopback port for the profiler's requests, one a line.
 */
public final class d {

  /**
   * Null until a is called; getPort and close both allow for that.
   */
  private ServerSocket server;

  /**
   * Listens on a port that the system picks and hands each line received to the handler, on a
   * daemon thread.
   */
  public void a(Consumer<String> handler){
    try{
      // Port 0 lets the system pick a free port; binding to loopback keeps it out of reach of
      // other hosts.
      server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    } catch(IOException ex){
      throw new UncheckedIOException(ex);
    }
    // Copied to a local because the lambda can capture only an effectively final variable, not the
    // field.
    ServerSocket listening = server;
    Thread thread = new Thread(() -> serve(listening, handler), "AlveRo launcher");
    // Daemon, so the thread does not keep the JVM alive.
    thread.setDaemon(true);
    thread.start();
  }

  /**
   * -1 while not listening.
   */
  public int getPort(){
    return server==null ? -1 : server.getLocalPort();
  }

  public void close(){
    if(server!=null){
      try{
        server.close();
      } catch(IOException ex){
        j.a("cannot close the launcher: " + ex);
      }
    }
  }

  private static void serve(ServerSocket listening, Consumer<String> handler){
    // Connections are served one at a time; the next is accepted only after the previous one
    // closes.
    while(!listening.isClosed()){
      try(Socket socket = listening.accept();
          BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))){
        for(String line = reader.readLine(); line!=null; line = reader.readLine()){
          try{
            handler.accept(line);
          } catch(RuntimeException ex){
            j.a("request failed: " + line + ": " + ex);
          }
        }
      } catch(IOException ex){
        // close() makes accept throw; that is the normal way out and is not logged.
        if(!listening.isClosed()){
          j.a("launcher: " + ex);
        }
      }
    }
  }
}
