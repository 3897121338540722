package repertory.remSymptom;

import com.tallavel.maps.compressed.StringArrayList;
import bak.pcj.list.IntArrayList;

import common.StringFactory;
import common.utils.FileUtils;
import common.utils.LicenseUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.tallavel.log.Log;

import prescriber.Utils;

import repertory.ReadItem;
import repertory.Repertory;
import repertory.datastructures.Source;
import repertory.remedy.Remedy;
import repertory.symptom.Symptom;
import repertory.symptomSource.SymptomSource;

/**
 * Manages the remedy symptom file, which stores
 * all the grades for the remedies along with its sources.
 */
public class RemSymptomManager implements Serializable {

	/**
	 * Remedy/Symptom combinations
	 */
	private ArrayList<RemSymptom>	remsymptoms	= new ArrayList<RemSymptom>();

	/**
	 * Access to the repertory
	 */
	private Repertory				repertory	= null;

	/**
	 * Keeps the remedy symptom data in memory so that we can
	 * read it properly
	 */
	private byte[]					remsymptom_data;

	/**
	 * Keeps the positions of the remedy symptom items
	 */
	private int[]					remsym_positions;

	/**
	 * Default constructor
	 * 
	 * @param rep
	 *            the repertory
	 */
	public RemSymptomManager( Repertory rep ) {
		repertory = rep;
	}

	/**
	 * Deletes a specific remedy/symptom addition
	 * 
	 * @param symid
	 *            the symptom id
	 * @param remid
	 *            the remedy id
	 */
	public void DeleteRemedyAddition( int symid, int remid ) {
		repertory.setRepertoryChanged( true );
		RemSymptom rs = GetRemSymptom( symid, false, true );
		for( int x = 0; x < rs.items.size(); x++ ) {
			if( rs.items.get( x ).rem_id == remid ) {
				rs.items.remove( x );
				break;
			}
		}
		addToChangedIfNotExists( rs );
		// The count is taken from the merged view after removal, so it includes remedies inherited
		// from parent symptoms.
		repertory.getSymptomManager().GetSymptom( symid ).additions = (short)GetRemSymptom( symid ).items.size();
	}

	private void addToChangedIfNotExists( RemSymptom rs ) {
		for( int x = 0; x < remsymptoms.size(); x++ ) {
			if( remsymptoms.get( x ) != null && remsymptoms.get( x ).id == rs.id ) {
				remsymptoms.set( x, rs );
				return;
			}
		}
		remsymptoms.add( rs );
	}

	/**
	 * Sets the remedy grade for this symptom
	 * 
	 * @param symid
	 *            the symptom id
	 * @param remid
	 *            the remedy id
	 * @param grade
	 *            the remedy grade
	 */
	public void SetRemedyGrade( int symid, short remid, byte grade ) {
		repertory.setRepertoryChanged( true );
		if( repertory.getMaximumGrade() < grade ) repertory.setMaximumGrade( grade );
		RemSymptom rs = GetRemSymptom( symid, false, true );
		for( int x = 0; x < rs.items.size(); x++ ) {
			if( rs.items.get( x ).rem_id == remid ) {
				rs.items.get( x ).rem_grade = grade;
				break;
			}
		}
		addToChangedIfNotExists( rs );
	}

	/**
	 * Updates a particular remedy/symptom combination with a new value/grade
	 * 
	 * @param symptomid
	 *            the symptom id
	 * @param remid
	 *            the remedy id
	 * @param grade
	 *            the grade
	 * @param sourceids
	 *            the new sources
	 * @param add_highest_grade
	 *            whether to always use the highest grade
	 */
	public void AddRemedyAddition( int symptomid, short remid, byte grade, byte[] sourceids, boolean add_highest_grade ) {
		repertory.setRepertoryChanged( true );
		RemSymptom rs = GetRemSymptom( symptomid, false, true );
		boolean add_new = true;
		if( rs == null ) {
			rs = new RemSymptom();
			rs.id = symptomid;
			rs.items = new ArrayList<RemSymptomItem>();
			remsymptoms.add( rs );
		}
		searchLoop: for( int x = 0; x < rs.items.size(); x++ ) {
			if( rs.items.get( x ).rem_id == remid ) {
				// Existing sources come first, then new ids not already present, so merging is
				// order-preserving and drops duplicates. For example, sources {1, 2} plus new ids
				// {2, 5} give {1, 2, 5}.
				IntArrayList temp = new IntArrayList();
				if( rs.items.get( x ).sources != null ) for( int y = 0; y < rs.items.get( x ).sources.length; y++ )
					temp.add( rs.items.get( x ).sources[ y ] );
				if( sourceids != null ) for( int y = 0; y < sourceids.length; y++ )
					if( !temp.contains( sourceids[ y ] ) ) temp.add( sourceids[ y ] );
				rs.items.get( x ).sources = new byte[ temp.size() ];
				add_new = false;
				for( int y = 0; y < temp.size(); y++ ) {
					rs.items.get( x ).sources[ y ] = (byte)temp.get( y );
				}
				// The condition reduces to overwriting whenever add_highest_grade is false; when
				// it is true, the grade only rises. The loop stops only after a grade is written,
				// so with add_highest_grade set and no higher grade, scanning continues over later
				// items.
				if( !add_highest_grade || !add_highest_grade || rs.items.get( x ).rem_grade < grade ) {
					rs.items.get( x ).rem_grade = grade;
					break searchLoop;
				}
			}
		}
		if( add_new ) {
			RemSymptomItem rsi = new RemSymptomItem();
			rsi.rem_grade = grade;
			rsi.rem_id = remid;
			if( ( sourceids != null ) && ( sourceids.length != 0 ) ) {
				rsi.sources = new byte[ sourceids.length ];
				for( int x = 0; x < sourceids.length; x++ ) {
					rsi.sources[ x ] = sourceids[ x ];
				}
			} else {
				// With no source ids given, the new item gets the single source 0 instead of no
				// sources.
				rsi.sources = new byte[ 1 ];
				rsi.sources[ 0 ] = 0;
			}
			rs.items.add( rsi );
			repertory.getSymptomManager().GetSymptom( symptomid ).additions++;
		}
		addToChangedIfNotExists( rs );
		if( repertory.getMaximumGrade() < grade ) repertory.setMaximumGrade( grade );
		ArrayList<String> authors = new ArrayList<String>();
		ArrayList<Byte> srcs = new ArrayList<Byte>();
		ArrayList<String> works = new ArrayList<String>();
		if( sourceids != null ) {
			for( int x = 0; x < sourceids.length; x++ )
				srcs.add( sourceids[ x ] );
			for( int x = 0; x < sourceids.length; x++ )
				if( repertory.getSource( sourceids[ x ] ) != null ) authors.add( repertory.getSource( sourceids[ x ] ).getAuthor() );
			for( int x = 0; x < sourceids.length; x++ )
				if( repertory.getSource( sourceids[ x ] ) != null ) works.add( repertory.getSource( sourceids[ x ] ).getWork() );
		}
	}

	/**
	 * Reads all the remedy symptoms from the given binary file
	 * in the repertory directory
	 */
	public RemSymptom ReadRemSymptoms_Custom( String filename ) {
		try {
			remsymptoms = new ArrayList<RemSymptom>();
			FileInputStream file_input = new FileInputStream( new File( repertory.getDirectory() + filename ) );
			DataInputStream data_in = new DataInputStream( file_input );
			// The whole file is read as plain bytes with no decryption, unlike the main binary
			// reader.
			byte[] data = new byte[ file_input.available() ];
			data_in.read( data );
			data_in.close();
			file_input.close();
			int pos = 0;
			int remsym_cnt = Utils.GetInteger( data, pos );
			pos = pos + 4;
			for( int x = 0; x < remsym_cnt; x++ ) {
				int symptomId = Utils.GetInteger( data, pos );
				pos += 4;
				short itemCount = Utils.GetShort( data, pos );
				pos += 2;
				RemSymptom rs = new RemSymptom();
				rs.id = symptomId;
				rs.items = new ArrayList<RemSymptomItem>();
				for( int y = 0; y < itemCount; y++ ) {
					RemSymptomItem rsi = new RemSymptomItem();
					// Binary layout per record is a 4-byte symptom id, then a 2-byte item count,
					// then for each item a 2-byte remedy id, a 1-byte grade, a 1-byte source count
					// and that many source bytes.
					rsi.rem_id = Utils.GetShort( data, pos );
					pos = pos + 2;
					rsi.rem_grade = data[ pos++ ];
					byte sourceCount = data[ pos++ ];
					// A zero source count is read back as null sources, not an empty array.
					if( sourceCount != 0 ) {
						rsi.sources = new byte[ sourceCount ];
						for( int z = 0; z < sourceCount; z++ )
							rsi.sources[ z ] = data[ pos++ ];
					} else rsi.sources = null;
					rs.items.add( rsi );
				}
				remsymptoms.add( rs );
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the entire text file of remedy symptoms
	 */
	public void ReadRemSymptoms() {
		String cur_val = "";
		try {
			remsymptoms = new ArrayList<RemSymptom>();
			StringArrayList temp = FileUtils.ReadFile( repertory.getDirectory() + repertory.getRemSymptomFileName() );
			for( int x = 0; x < temp.size(); x++ ) {
				cur_val = temp.get( x );
				RemSymptom rs = GetRemSymptom( temp.get( x ) );
				if( rs == null ) continue;
				int sym_size = remsymptoms.size();
				// Pads the list with nulls up to the symptom id so that the record can be stored
				// at index rs.id. For example, id 5 on an empty list adds 6 nulls.
				for( int y = 0; y < rs.id - sym_size + 1; y++ )
					remsymptoms.add( null );
				// Replacing the null at rs.id keeps this list indexed by symptom id. Other methods
				// search it by each record's id field instead of by index.
				remsymptoms.set( rs.id, rs );
				if( repertory.getSymptomManager().GetSymptom( rs.id ) != null ) repertory.getSymptomManager().GetSymptom( rs.id ).additions = (short)rs.items
						.size();
			}
		} catch( Exception e ) {
			System.out.println( cur_val );
			System.out.println( StringFactory.s_( "#$$#63#$$#6@#$@0#79#$@7#$@@#$@0#79#7$#$@$#83#7$#90#94#69#7$" ) + e.getMessage() );
		}
	}

	/**
	 * Merges two remsymptom items into a copy of src, adding remedies
	 * from tgt that are missing and raising grades where tgt has higher ones
	 * 
	 * @param src
	 *            the source item
	 * @param tgt
	 *            the target item
	 * @return the merged item
	 */
	public static RemSymptom mergeRemSymptoms( RemSymptom src, RemSymptom tgt ) {
		if( src == null || tgt == null || src.items == null || tgt.items == null ) return src;
		src = src.getDeppCopy();
		outerloop: for( int x = 0; x < tgt.items.size(); x++ ) {
			boolean fnd = false;
			for( int y = 0; y < src.items.size(); y++ ) {
				if( src.items.get( y ).rem_id == tgt.items.get( x ).rem_id ) {
					fnd = true;
					if( src.items.get( y ).rem_grade < tgt.items.get( x ).rem_grade ) {
						src.items.get( y ).rem_grade = tgt.items.get( x ).rem_grade;
					}
					continue outerloop;
				}
			}
			if( !fnd ) {
				// The tgt item is copied, so later edits to this remedy in the merged result leave
				// the parent record it came from alone.
				src.items.add( tgt.items.get( x ).getDeepCopy() );
			}
		}
		return src;
	}

	/**
	 * Reads a record associated with a symptom
	 * 
	 * @param symid
	 *            the symptom id
	 */
	public RemSymptom GetRemSymptom( int symid, boolean useCrossReferences, boolean useSymptomSources ) {
		// Records held in memory, which includes edited ones, win over the file, so unsaved edits
		// are what callers see.
		for( int x = 0; x < remsymptoms.size(); x++ ) {
			if( remsymptoms.get( x ) != null ) if( remsymptoms.get( x ).id == symid ) {
				if( useCrossReferences ) {
					ArrayList<Integer> parents = repertory.getSymptomReferenceManager().getSymptomContentParents( symid );
					RemSymptom src = remsymptoms.get( x ).getDeppCopy();
					for( int y = 0; y < parents.size(); y++ ) {
						// A parent with the symptom's own id is skipped so the record is not
						// merged with itself. Parents are fetched without cross-references, so
						// only one level of parents is merged in.
						if( parents.get( y ) != src.id ) {
							src = mergeRemSymptoms( src, GetRemSymptom( parents.get( y ), false, useSymptomSources ) );
						}
					}
					return src;
				} else return remsymptoms.get( x );
			}
		}
		RemSymptom rs = ReadRemSymptoms_PROENC( symid, useSymptomSources );
		Symptom symptom = repertory.getSymptomManager().GetSymptom( symid );
		if( rs != null && useCrossReferences ) {
			rs = rs.getDeppCopy();
			ArrayList<Integer> parents = repertory.getSymptomReferenceManager().getSymptomContentParents( symid );
			for( int y = 0; y < parents.size(); y++ ) {
				if( parents.get( y ) != rs.id ) {
					rs = mergeRemSymptoms( rs, GetRemSymptom( parents.get( y ), false, useSymptomSources ) );
				}
			}
		}
		// The additions count on the symptom reflects the merged total, including remedies from
		// its parents.
		if( symptom != null && rs != null && rs.items != null ) symptom.additions = (short)rs.items.size();
		return rs;
	}

	/**
	 * Reads a record associated with a symptom
	 * 
	 * @param symid
	 *            the symptom id
	 */
	public RemSymptom GetRemSymptom( int symid ) {
		return GetRemSymptom( symid, true, true );
	}

	/**
	 * Sets the remedies associated with a symptom
	 * 
	 * @param symid
	 *            the symptom id
	 * @param rs
	 *            the new rem_symptom item
	 */
	public void SetRemSymptom( int symid, RemSymptom rs ) {
		repertory.setRepertoryChanged( true );
		for( int x = 0; x < remsymptoms.size(); x++ ) {
			if( remsymptoms.get( x ) != null && remsymptoms.get( x ).id == symid ) {
				remsymptoms.set( x, rs );
				return;
			}
		}
		remsymptoms.add( rs );
	}

	/**
	 * Gets a remedy symptom from a string
	 * 
	 * @param symptom_string
	 *            the symptom line
	 * @return the created remedy symptom
	 */
	public RemSymptom GetRemSymptom( String symptom_string ) {
		if( symptom_string == null || symptom_string.equals( "" ) ) return null;
		RemSymptom remsym = new RemSymptom();
		ReadItem ri = Repertory.readData( symptom_string );
		if( ri == null ) return null;
		remsym.id = ri.id;
		for( int y = 0; y < ri.values.size(); y++ ) {
			RemSymptomItem rsi = new RemSymptomItem();
			try {
				// If any value fails to parse, the whole line yields null instead of a partial
				// record.
				if( ri.values.get( y ).size() >= 1 ) rsi.rem_id = (short)Integer.parseInt( ri.values.get( y ).get( 0 ) );
				if( ri.values.get( y ).size() >= 2 ) rsi.rem_grade = (byte)Integer.parseInt( ri.values.get( y ).get( 1 ) );
				if( ri.values.get( y ).size() > 2 ) {
					int[] temp = new int[ ri.values.get( y ).size() - 2 ];
					for( int z = 2; z < ri.values.get( y ).size(); z++ )
						temp[ z - 2 ] = Integer.parseInt( ri.values.get( y ).get( z ) );
					rsi.sources = new byte[ temp.length ];
					for( int x = 0; x < temp.length; x++ )
						rsi.sources[ x ] = (byte)temp[ x ];
				}
				if( rsi.rem_grade > repertory.getMaximumGrade() ) repertory.setMaximumGrade( rsi.rem_grade );
				remsym.items.add( rsi );
			} catch( Exception e ) {
				return null;
			}
		}
		return remsym;
	}

	/**
	 * Gets a list of all the remedy symptoms for a particular symptom
	 * 
	 * @param symptom_name
	 *            the symptom name
	 * @return the list of the remedy_symptom items
	 */
	public ArrayList<SelectedRemSymptom> GetRemedySymptom( String symptom_name ) {
		return GetRemedySymptom( repertory.getSymptomManager().GetSymptomIndex( symptom_name ) );
	}

	/**
	 * Gets a list of all the remedy symptoms for a particular symptom
	 * 
	 * @param symptom_id
	 *            the symptom index
	 * @return the list of the remedy_symptom items
	 */
	public ArrayList<SelectedRemSymptom> GetRemedySymptom( int symptom_id ) {
		ArrayList<SelectedRemSymptom> result = new ArrayList<SelectedRemSymptom>();
		RemSymptom rs = GetRemSymptom( symptom_id );
		if( rs == null || rs.items == null ) return result;
		for( int x = 0; x < rs.items.size(); x++ ) {
			SelectedRemSymptom srs = new SelectedRemSymptom();
			// The grade is scaled by the repertory maximum into the 0 to 1 range. For example,
			// grade 2 with maximum 4 gives 0.5.
			srs.RemGrade = (double)rs.items.get( x ).rem_grade / (double)repertory.getMaximumGrade();
			srs.displayGrade = String.valueOf( rs.items.get( x ).rem_grade );
			Remedy r = repertory.getRemedyManager().getRemedy( rs.items.get( x ).rem_id );
			srs.remedy.setRemName( r.getRemName() );
			srs.remedy.setRemSC( r.getRemSC() );
			srs.remedy.id = r.id;
			srs.symptomSourceCnt = rs.items.get( x ).symptomSourcesCnt;
			if( rs.items.get( x ).sources != null ) {
				srs.sources = new Source[ rs.items.get( x ).sources.length ];
				for( int y = 0; y < rs.items.get( x ).sources.length; y++ ) {
					srs.sources[ y ] = repertory.getSource( rs.items.get( x ).sources[ y ] );
				}
			}
			result.add( srs );
		}
		return result;
	}

	/**
	 * Saves remsym to file
	 */
	public boolean SaveRemSymptomsToFile_PROENC( String filename ) {
		try {
			File f = new File( filename );
			f.delete();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			FileOutputStream file_output = new FileOutputStream( new File( filename ) );
			DataOutputStream data_out = new DataOutputStream( bos );
			ArrayList<Symptom> symptoms = repertory.getSymptomManager().getSymptomsClone();
			data_out.writeInt( symptoms.size() );
			for( int x = 0; x < symptoms.size(); x++ ) {
				RemSymptom rs = null;
				if( symptoms.get( x ) == null ) {
					// A missing symptom still gets a zero item count, so every later record stays
					// at the offset that matches its symptom id when read back.
					data_out.writeShort( (short)0 );
					continue;
				}
				if( remsymptoms != null ) {
					for( int y = 0; y < remsymptoms.size(); y++ ) {
						if( remsymptoms.get( y ) != null ) if( remsymptoms.get( y ).id == x ) {
							rs = remsymptoms.get( y );
							break;
						}
					}
				}
				// Symptoms not held in the in-memory edit list are read back from the loaded file
				// without cross-references, so merged parent content is never written into a
				// child's own record.
				if( rs == null ) rs = GetRemSymptom( x, false, true );
				if( rs != null ) {
					data_out.writeShort( (short)rs.items.size() );
					for( int y = 0; y < rs.items.size(); y++ ) {
						data_out.writeShort( rs.items.get( y ).rem_id );
						data_out.writeByte( rs.items.get( y ).rem_grade );
						if( rs.items.get( y ).sources != null ) {
							// The source count is stored in one byte, so an item can store at most
							// 127 sources before the count no longer reads back correctly.
							data_out.writeByte( (byte)rs.items.get( y ).sources.length );
							for( int z = 0; z < rs.items.get( y ).sources.length; z++ )
								data_out.writeByte( rs.items.get( y ).sources[ z ] );
						} else data_out.writeByte( (byte)0 );
					}
				} else data_out.writeShort( (short)0 );
			}
			data_out.close();
			byte[] data = bos.toByteArray();
			// The whole buffer is encrypted in one pass before writing, so the file holds no plain
			// record data.
			data = LicenseUtils.Encrypt4( data, repertory.getPassword() );
			data_out = new DataOutputStream( file_output );
			data_out.write( data, 0, data.length );
			data_out.close();
			file_output.close();
		} catch( Exception e ) {
			System.out.println( StringFactory.s_( "#$$#63#$$#6@#$@$#75#$04#$@3#$@0#79#7$#$@$#83#7$#90#94#69#7$#89#$@6#69#$08#67#70#79#$$7#$@@#$@0#$0$#$$$#$00#$05#$0" ) + e.getMessage() );
			return false;
		}
		return true;
	}

	/**
	 * Reads the remedy symptom record of a symptom
	 */
	public RemSymptom ReadRemSymptoms_PROENC( int symid ) {
		return ReadRemSymptoms_PROENC( symid, true );
	}

	/**
	 * Reads the remedy symptom record of a symptom
	 */
	public RemSymptom ReadRemSymptoms_PROENC( int symid, boolean readSymptomSources ) {
		try {
			if( remsymptom_data == null ) ReadRemSymptomsToMemory();
			RemSymptom rs = new RemSymptom();
			// The symptom id is used directly as an index into the offset table, so the binary
			// file must hold one record per symptom slot in id order, including empty ones.
			ReadRemSymptomItem( rs, remsym_positions[ symid ], symid, readSymptomSources );
			return rs;
		} catch( Exception e ) {
			Log.writeException( e );
		}
		return null;
	}

	/**
	 * Reads all the remsymptom data into memory
	 */
	public void ReadRemSymptomsToMemory() {
		try {
			if( repertory.getRemSymptomFileName() == null ) return;
			InputStream file_input = new BufferedInputStream( new FileInputStream( new File( repertory.getDirectory() + repertory.getRemSymptomFileName() ) ) );
			DataInputStream data_in = new DataInputStream( file_input );
			remsymptom_data = new byte[ file_input.available() ];
			data_in.readFully( remsymptom_data );
			// The data is decrypted with the repertory passwords before any offsets are parsed,
			// because the saved file is encrypted with the repertory password.
			remsymptom_data = LicenseUtils.Decrypt4( remsymptom_data, repertory.getPasswords() );
			// not decryptable: fall back to the raw file contents
			if( remsymptom_data == null ) {
				data_in.close();
				file_input.close();
				file_input = new FileInputStream( new File( repertory.getDirectory() + repertory.getRemSymptomFileName() ) );
				data_in = new DataInputStream( file_input );
				remsymptom_data = new byte[ file_input.available() ];
				data_in.read( remsymptom_data );
			}
			data_in.close();
			file_input.close();
			int cnt = ReadRemSymptomItemCount();
			int cur_pos = 4;
			remsym_positions = new int[ cnt ];
			remsym_positions[ 0 ] = 4;
			RemSymptom rs = new RemSymptom();
			for( int x = 0; x < cnt - 1; x++ ) {
				// Offsets are found by walking every record in file order, since records vary in
				// length: each one is 2 bytes of count plus 4 + n bytes per item with n sources.
				// So symptom x starts where x - 1 ends, and position 0 is just past the 4-byte
				// record count.
				remsym_positions[ x + 1 ] = ReadRemSymptomItem( rs, cur_pos, x );
				cur_pos = remsym_positions[ x + 1 ];
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the item count from the remsymptom data
	 * 
	 * @return item count
	 */
	public int ReadRemSymptomItemCount() {
		if( remsymptom_data == null ) ReadRemSymptomsToMemory();
		return Utils.GetInteger( remsymptom_data, 0 );
	}

	/**
	 * Reads a single item
	 * 
	 * @param rs
	 *            the prepared remsymptom
	 * @param position
	 *            the position to read
	 * @param position_in_record
	 *            the symptom id
	 * @return position in bytes
	 */
	public int ReadRemSymptomItem( RemSymptom rs, int position, int position_in_record ) {
		return ReadRemSymptomItem( rs, position, position_in_record, true );
	}

	/**
	 * Reads a single item
	 * 
	 * @param rs
	 *            the prepared remsymptom
	 * @param position
	 *            the position to read
	 * @param position_in_record
	 *            the symptom id
	 * @param readSymptomSources
	 *            whether to read symptom sources
	 * @return position in bytes
	 */
	public int ReadRemSymptomItem( RemSymptom rs, int position, int position_in_record, boolean readSymptomSources ) {
		short itemCount = Utils.GetShort( remsymptom_data, position );
		position += 2;
		rs.id = position_in_record;
		rs.items = new ArrayList<RemSymptomItem>();
		for( int y = 0; y < itemCount; y++ ) {
			RemSymptomItem rsi = new RemSymptomItem();
			rsi.rem_id = Utils.GetShort( remsymptom_data, position );
			if( readSymptomSources && repertory.getSymptomSourceManager().getSymptomSourcesCount() != 0 ) {
				ArrayList<SymptomSource> ss = repertory.getSymptomSourceManager().getSymptomSources( rsi.rem_id, rs.id );
				rsi.symptomSourcesCnt = (byte)( ss == null ? 0 : ss.size() );
			}
			position = position + 2;
			rsi.rem_grade = remsymptom_data[ position++ ];
			byte sourceCount = remsymptom_data[ position++ ];
			if( sourceCount != 0 ) {
				rsi.sources = new byte[ sourceCount ];
				for( int z = 0; z < sourceCount; z++ ) {
					rsi.sources[ z ] = remsymptom_data[ position++ ];
				}
			} else rsi.sources = null;
			rs.items.add( rsi );
		}
		return position;
	}

	/**
	 * Saves remsym to file
	 */
	public boolean SaveRemSymptomsToFile( String file ) {
		ArrayList<String> remsyms = new ArrayList<String>();
		ArrayList<Symptom> symptoms = repertory.getSymptomManager().getSymptomsClone();
		for( int x = 0; x < symptoms.size(); x++ ) {
			if( symptoms.get( x ) != null ) {
				RemSymptom rs = GetRemSymptom( x, false, true );
				String temp = String.valueOf( x ) + ':';
				if( rs != null ) for( int y = 0; y < rs.items.size(); y++ ) {
					// Each text line is written as "id:" followed by "remedy#grade#source#...;"
					// for each item.
					temp = temp + rs.items.get( y ).rem_id + String.valueOf( '#' ) + rs.items.get( y ).rem_grade;
					if( rs.items.get( y ).sources != null ) for( int z = 0; z < rs.items.get( y ).sources.length; z++ )
						temp = temp + String.valueOf( '#' ) + rs.items.get( y ).sources[ z ];
					temp = temp + String.valueOf( ';' );
				}
				// Symptoms with no remedies produce no line, so the text file only lists symptoms
				// that have content.
				if( !temp.equals( String.valueOf( x ) + ':' ) ) {
					temp += "\n";
					remsyms.add( temp );
				}
			}
		}
		try {
			FileUtils.WriteFile( file, remsyms, true );
			return true;
		} catch( Exception e ) {
			return false;
		}
	}
}
