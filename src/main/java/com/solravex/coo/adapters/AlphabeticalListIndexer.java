package com.solravex.coo.adapters;

import android.util.Log;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper SectionIndexer class that also adds dividers between sections based on the provided extractor method.
 * @param <D> - The data object type used in the list
 * @param <H> - The header object type used in the list.
 *              Notice that the implementation of each list is required to return the proper data and header objects internally.
 */
public class AlphabeticalListIndexer<D, H> implements SectionIndexer {

    /**
     * Index characters of the section headers, in the order the headers appear in the partitioned
     * list.
     */
    private List<Character> sections = null;
    /**
     * List position of each header, in step with sections: sectionPositions.get(n) is where
     * sections.get(n) sits.
     */
    private List<Integer> sectionPositions = null;
    /**
     * List containing for each position in the list mapped to its section.
     * The headers are also a part of the list (for some list views)
     */
    private List<Integer> positionSectionMap = null;
    /**
     * The following interface needs to be implemented when instantiation the AlphabeticalListIndexer
     */
    public interface IndexingValueSelector<D, H> {
        public Character getIndexChar(D object);
        public H getSectionHeader(Character character);
    }
    /**
     * This method handles partitioning of the list into sections according to the indexer return value.
     * Method is not thread safe.
     * It is assumed that the input list is pre-sorted by the indexing value.
     * The method also makes sure that all strings that are not within the A-z range,
     * will be placed in the first/last section depending on their collation rules.
     * @param preSortedList
     * @param indexer
     * @return the list with section header objects inserted before each section
     */
    public List<Object> partitionPreSortedList(List<D> preSortedList, IndexingValueSelector<D, H> indexer) {
        // All index state is rebuilt on every call. The SectionIndexer methods read these fields,
        // which stay null until this method has run once.
        sections = new ArrayList<Character>();
        sectionPositions = new ArrayList<Integer>();
        positionSectionMap = new ArrayList<Integer>();
        boolean preAHeader = false;
        boolean postZHeader = false;
        // The starting value differs from any real index character met first, so the first item
        // opens a header.
        Character currentChar = Character.MIN_VALUE;
        Integer currentSection = null;
        List<Object> newList = new ArrayList<>();
        try {
            if (preSortedList != null) {
                for (D item : preSortedList) {
                    Character indexChar = indexer.getIndexChar(item);
                    // A header is considered only when the index character changes, so runs of
                    // equal characters share one section.
                    if(!currentChar.equals(indexChar)) {
                        currentChar = indexChar;
                        // Characters below 65 ('A') share one section, and so do those above 122
                        // ('z'). Each character from 65 to 122 gets its own. For example, sorted
                        // chars '1', '#', 'B' give a header '1' holding both '1' and '#', then a
                        // header 'B'.
                        if (isHeaderBoundary(preAHeader, postZHeader, indexChar)) {
                            // The flags are recomputed on every header, so a below-'A' run after
                            // an in-range section opens a new header.
                            if (indexChar < 65) {
                                preAHeader = true;
                            } else {
                                preAHeader = false;
                            }
                            if (indexChar > 122) {
                                postZHeader = true;
                            } else {
                                postZHeader = false;
                            }
                            currentSection = addHeader(indexer, newList, currentChar);
                        }
                    }
                    // positionSectionMap gets one entry per element of newList, headers included,
                    // so both lists always have the same length.
                    newList.add(item);
                    positionSectionMap.add(currentSection);
                }
            }
        } catch (Exception e) {
            // A selector exception, or a null index character when it is unboxed, ends
            // partitioning. The partial list and partial index built so far are kept.
            Log.d("Error during parsing", e.toString());
        }
        return newList;
    }

    /**
     * Appends the header and records its list position as both the section position and its own
     * map entry. For items "Ann", "Bob" the result is newList [hdrA, Ann, hdrB, Bob],
     * sectionPositions [0, 2] and positionSectionMap [0, 0, 2, 2].
     */
    private Integer addHeader(IndexingValueSelector<D, H> indexer, List<Object> newList, Character currentChar) {
        Integer currentSection;
        sections.add(currentChar);
        H header = indexer.getSectionHeader(currentChar);
        newList.add(header);
        currentSection = newList.size() - 1;
        sectionPositions.add(currentSection);
        positionSectionMap.add(currentSection);
        return currentSection;
    }

    /**
     * True when the character starts a new section: the first below-'A' or above-'z' character of
     * a run, or any character in the 65..122 range.
     */
    private boolean isHeaderBoundary(boolean preAHeader, boolean postZHeader, Character indexChar) {
        return (indexChar < 65 && preAHeader == false)
                || (indexChar > 122 && postZHeader == false)
                || (indexChar >= 65 && indexChar <= 122);
    }

    @Override
    public int getPositionForSection(int section) {
        // Section indexes past the end are clamped to the last section.
        if (section >= sectionPositions.size()) {
            section = sectionPositions.size() - 1;
        }
        return sectionPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the index into sections of the row's section.
        return sectionPositions.indexOf(positionSectionMap.get(position));
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    /**
     * @param position - the position as returned by the list view
     * @return true if a section header sits at that position
     */
    public boolean isSectionStart(int position) {
        return sectionPositions.contains(position);
    }

    /**
     * @param position
     * @return true if the position is the first item right after a section header
     */
    public boolean isStartPositionForSection(int position) {
        // Linear scan. Position 0 never matches, because the earliest possible header is at 0.
        for(int i : sectionPositions) {
            if (position == i + 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mainly used for list item decoration in terms of corner rounding (for example)
     * @param position
     * @return true if the position is the last item of its section
     */
    public boolean isEndPositionForSection(int position) {
        // The map holds header positions in increasing order. Rows of this section (its header
        // included) are counted, and rows of earlier sections are subtracted from the position.
        // For example, with map [0, 0, 0, 3, 3], position 4 gives 4 - 3 = 1, which equals 2 - 1,
        // so it is the last row.
        int section = positionSectionMap.get(position);
        int numberOfMatches = 0;
        int positionInSection = position;
        for (int i : positionSectionMap) {
            if(i == section) {
                numberOfMatches++;
            } else if (i < section) {
                // skipping all rows that belong to earlier sections
                positionInSection--;
            }
        }
        return positionInSection == numberOfMatches - 1;
    }
}
