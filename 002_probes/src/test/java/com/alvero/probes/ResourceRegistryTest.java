/*
 * Drives the resource registries and reads back the lines printed for their tables. The tests
 * cover how opens are recorded or discarded on failure, closes with their exceptions, and aliases.
 * Dependent registries carry a foreign key to the parent's row, found by identity, and byte-count
 * tables skip counts that are not positive. Table and row numbers are read from the registries,
 * never written into the tests.
 */
package com.alvero.probes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.List;

import org.junit.Test;

public class ResourceRegistryTest {
  /**
   * JUnit makes a new test instance for each test, so each test starts with a fresh registry whose
   * Path column comes from retrieveResourceName.
   */
  private final MasterResourceRegistry<Object> myFiles = new MasterResourceRegistry<Object>(ResourceRegistryTest.class, "File", "Path") {
    @Override
    protected String retrieveResourceName(Object file) {
      return "path of " + file;
    }
  };

  @Test
  public void recordsOneResourceRowAndOneClosePerObject() {
    final String file = "a", alias = "b", discarded = "c", recorded = "d", unseen = "e";
    final List<String> lines = RuntimeOutput.of(() -> {
      // The id from openOnEnter is handed back to openOnExit; with a null name the Path comes from
      // retrieveResourceName, giving "path of a".
      myFiles.openOnExit(myFiles.openOnEnter(), null, file, null, FailedEventPolicy.RECORD);
      // With DISCARD a failed open loses its row, printed as row 2 deleted, and c is never
      // registered, so closeOnEnter later gives 0.
      myFiles.openOnExit(myFiles.openOnEnter(), null, discarded, new IOException("gone"), FailedEventPolicy.DISCARD);
      // With RECORD the failed open keeps row 3 under the given name and is closed at once with
      // its exception. This gives the single "denied" close line and makes a later closeOnEnter
      // give 0.
      myFiles.openOnExit(myFiles.openOnEnter(), "given", recorded, new IOException("denied"), FailedEventPolicy.RECORD);
      // After mapAlias, the alias resolves to the same row as the file.
      myFiles.mapAlias(file, alias);
      assertEquals(myFiles.get(file), myFiles.get(alias));
      assertEquals(0, myFiles.closeOnEnter(discarded));
      assertEquals(0, myFiles.closeOnEnter(recorded));
      final int close = myFiles.closeOnEnter(file);
      // The exception given to closeOnExit appears in the close line.
      myFiles.closeOnExit(close, new IOException("flush"));
      // Once closed, the file is no longer registered, so a second close gives 0 and prints no
      // second close line.
      assertEquals(0, myFiles.closeOnEnter(file));
      // getOrCreate registers an object it has not seen as row 4, with its Path from
      // retrieveResourceName, and get then finds that row.
      assertEquals(myFiles.getOrCreate(unseen), myFiles.get(unseen));
    });
    final String files = "table " + myFiles.getResourceTable().getIndex();
    assertTrue(lines.contains(files + " row 1 Path = path of a"));
    assertTrue(lines.contains(files + " row 2 deleted"));
    assertTrue(lines.contains(files + " row 3 Path = given"));
    assertTrue(lines.contains(files + " row 4 Path = path of e"));
    assertEquals(1, lines.stream().filter(line -> line.endsWith(" closed: java.io.IOException: denied")).count());
    assertEquals(1, lines.stream().filter(line -> line.endsWith(" closed: java.io.IOException: flush")).count());
    // The Class column is set for each kept row, rows 1, 3 and 4, but not for the deleted row 2.
    assertEquals(3, lines.stream().filter(line -> line.contains(" Class = java.lang.String")).count());
  }

  @Test
  public void marksAnOpenWithItsException() {
    // getOpenRow takes the row number out of the id returned by openOnEnter.
    final int row = ResourceRegistry.getOpenRow(myFiles.openOnEnter());
    assertTrue(RuntimeOutput.of(() -> myFiles.setOpenException(row, new IOException("late"))).get(0)
      .endsWith(" row " + row + " exception: java.io.IOException: late"));
  }

  @Test
  public void dependentRowsCarryTheirParentsRow() {
    final String directory = "dir", file = "dir/file", unseen = "dir/other";
    final DependentResourceRegistry<String, Object> entries = new DependentResourceRegistry<String, Object>(myFiles, "Entry", null) {
      @Override
      protected Object retrieveParent(String entry) {
        // intern makes the parent the same String object as the literal "dir"; the registries look
        // up objects by identity, so a fresh substring would not find the directory's row.
        return entry.substring(0, entry.indexOf('/')).intern();
      }
    };
    final List<String> lines = RuntimeOutput.of(() -> {
      // The parent is passed explicitly here, and the entry's row gets an FK column pointing at
      // the directory's row in the file table.
      entries.openOnExit(entries.openOnEnter(), null, file, directory, null, FailedEventPolicy.RECORD);
      // getOrCreate takes no parent, so retrieveParent derives "dir", and the new row carries the
      // same FK as the file's row.
      assertNotEquals(0, entries.getOrCreate(unseen));
      final DependentResourceRegistry<String, String> textLines = new DependentResourceRegistry<String, String>(entries, "Line", null);
      // The parent "no parent" was never opened in entries, and get for "line" gives 0 afterwards.
      textLines.openOnExit(textLines.openOnEnter(), null, "line", "no parent", null, FailedEventPolicy.RECORD);
      assertEquals(0, textLines.get("line"));
    });
    final String fk = " FK:" + myFiles.getResourceTable().getIndex() + " = " + myFiles.get(directory);
    final String table = "table " + entries.getResourceTable().getIndex();
    assertTrue(lines.contains(table + " row " + entries.get(file) + fk));
    assertTrue(lines.contains(table + " row " + entries.get(unseen) + fk));
  }

  @Test
  public void recordsPositiveByteCountsAgainstTheResourceRow() {
    final TableIntBytes reads = new TableIntBytes(myFiles, "Read", Table.MASK_FOR_POINT_EVENTS);
    final TableLongBytes writes = new TableLongBytes(myFiles, "Write", Table.MASK_FOR_POINT_EVENTS);
    final String file = "f";
    final List<String> lines = RuntimeOutput.of(() -> {
      final int resource = myFiles.getOrCreate(file);
      final int read = reads.createRow(resource), write = writes.createRow(resource);
      reads.setBytes(read, 10);
      // Counts of 0 and -1 print nothing; only 10 and 20 appear in the last six lines.
      reads.setBytes(read, 0);
      writes.setBytes(write, 20L);
      writes.setBytes(write, -1L);
    });
    final String fk = " FK:" + myFiles.getResourceTable().getIndex() + " = " + myFiles.get(file);
    final int read = reads.getIndex(), write = writes.getIndex();
    // Each createRow prints a created line and an FK line to the file's row, and both come before
    // any byte line.
    assertEquals(List.of("table " + read + " row 1 created", "table " + read + " row 1" + fk,
      "table " + write + " row 1 created", "table " + write + " row 1" + fk,
      "table " + read + " row 1 Bytes = 10", "table " + write + " row 1 Bytes = 20"), lines.subList(lines.size() - 6, lines.size()));
  }
}
