/*
 * Walks one database session through the probe API in the order a probe would. It registers the
 * class and sets its mode, then opens a connection that is kept and one that fails and is
 * discarded, and opens a statement under the kept connection. Next it records a query row under
 * the statement's row and a byte read under the connection's row. It then feeds and publishes a
 * call counter, closes the statement and then the connection, sends a message and unregisters. The
 * static registries and tables are shared by all these steps.
 */
package com.example.probes;

import com.alvero.probes.CallCounter;
import com.alvero.probes.ClassNameColumn;
import com.alvero.probes.DependentResourceRegistry;
import com.alvero.probes.FailedEventPolicy;
import com.alvero.probes.IntColumn;
import com.alvero.probes.LongColumn;
import com.alvero.probes.MasterResourceRegistry;
import com.alvero.probes.ObjectColumn;
import com.alvero.probes.Probes;
import com.alvero.probes.StringColumn;
import com.alvero.probes.Table;
import com.alvero.probes.TableLongBytes;
import com.alvero.probes.builtin.Messages;

import java.io.IOException;

/**
 * A probe as a user writes one, recording a database session: connections, the statements opened
 * on them, bytes read, queries in a table of its own, a call counter and a message. The runtime
 * stand-in prints what it records.
 */
public final class DatabaseProbe {
  static final class Connection {
    final String myUrl;

    Connection(String url) {
      myUrl = url;
    }
  }

  static final class Statement {
    /**
     * Each statement keeps its connection, so retrieveParent and the counter's detail text can
     * reach it.
     */
    final Connection myConnection;

    Statement(Connection connection) {
      myConnection = connection;
    }
  }

  /**
   * Its column fields become the table's columns; it is built on the statement table, so each
   * query row carries an FK to its statement's row.
   */
  static final class QueryTable extends Table {
    final StringColumn mySql = new StringColumn("SQL");
    final IntColumn myRows = new IntColumn("Rows");
    final LongColumn myDurationNs = new LongColumn("Duration ns");
    final ClassNameColumn myResult = new ClassNameColumn("Result");
    final ObjectColumn<Statement> myStatement = new ObjectColumn<Statement>("Statement");

    QueryTable(Table statements) {
      super(statements, "Query", MASK_FOR_LASTING_EVENTS);
    }
  }

  static final MasterResourceRegistry<Connection> CONNECTIONS = new MasterResourceRegistry<Connection>(DatabaseProbe.class, "Connection", "URL") {
    @Override
    protected String retrieveResourceName(Connection connection) {
      return connection.myUrl;
    }
  };
  /**
   * A dependent registry's rows point at the rows of their connection in CONNECTIONS, and here the
   * statement's SQL name comes from openOnExit's name argument.
   */
  static final DependentResourceRegistry<Statement, Connection> STATEMENTS = new DependentResourceRegistry<Statement, Connection>(CONNECTIONS, "Statement", "SQL") {
    @Override
    protected Connection retrieveParent(Statement statement) {
      return statement.myConnection;
    }
  };
  static final TableLongBytes READS = new TableLongBytes(CONNECTIONS, "Read", Table.MASK_FOR_LASTING_EVENTS);
  static final QueryTable QUERIES = new QueryTable(STATEMENTS.getResourceTable());
  static final CallCounter QUERY_TIME = new CallCounter(null, "Database", "Query time") {
    @Override
    public String getDetail(Object detail) {
      // The detail is cast to Statement, so each update must pass a Statement, as main does.
      return "statement on " + ((Statement)detail).myConnection.myUrl;
    }
  };

  public static void main(String[] args) {
    Probes.registerProbes(DatabaseProbe.class);
    // The class and mode arrays must be the same length, one mode for each class name.
    Probes.setProbeActivityModes(new String[]{DatabaseProbe.class.getName()}, new int[]{1});

    final Connection connection = new Connection("jdbc:shop://localhost/orders");
    // Every open takes a fresh id from openOnEnter, which is then handed to its own openOnExit.
    long id = CONNECTIONS.openOnEnter();
    CONNECTIONS.openOnExit(id, null, connection, null, FailedEventPolicy.RECORD);
    id = CONNECTIONS.openOnEnter();
    // With DISCARD the refused connection's row is deleted and the connection is not registered.
    CONNECTIONS.openOnExit(id, null, new Connection("jdbc:shop://localhost/missing"), new IOException("refused"), FailedEventPolicy.DISCARD);

    final Statement statement = new Statement(connection);
    id = STATEMENTS.openOnEnter();
    // The connection is passed as the parent, so the statement's row points at the connection's
    // row.
    STATEMENTS.openOnExit(id, "select * from cart", statement, connection, null, FailedEventPolicy.RECORD);

    // STATEMENTS.get gives the statement's row, and that row becomes the query row's parent.
    final int query = QUERIES.createRow(STATEMENTS.get(statement));
    QUERIES.mySql.setValue(query, "select * from cart");
    QUERIES.myRows.setValue(query, 3);
    QUERIES.myDurationNs.setValue(query, 1200000L);
    QUERIES.myResult.setValue(query, String.class);
    QUERIES.myStatement.setValue(query, statement);
    QUERIES.closeRow(query, null);

    final int read = READS.createRow(CONNECTIONS.get(connection));
    // Only a positive count is recorded; 0 or a negative one would be dropped.
    READS.setBytes(read, 4096L);
    READS.closeRow(read, null);

    QUERY_TIME.updateMs(12, statement);
    QUERY_TIME.updateMs(3, statement);
    // Publishing reports 2 calls with a sum of 15 ms and a max of 12 ms on the statement's URL,
    // and then clears the max.
    QUERY_TIME.setValueAndResetMinMax(0);

    // Closes run in the reverse order of the opens: the statement first, then its connection.
    int close = STATEMENTS.closeOnEnter(statement);
    STATEMENTS.closeOnExit(close, null);
    close = CONNECTIONS.closeOnEnter(connection);
    CONNECTIONS.closeOnExit(close, null);

    // The message goes to the table named "Messages", with the URL as its description.
    Messages.message("Messages", "session closed", connection.myUrl);
    Probes.unregisterProbes(DatabaseProbe.class);
  }
}
