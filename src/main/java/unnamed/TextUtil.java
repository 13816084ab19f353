package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import calrarel.CalraRel;

public class TextUtil {
	
	private static Class                cachedClass;
	
	static {
		CalraRel.classLoaded( "kt" );
	}
	
	public static String[] split( String src, String delim ) {
		return splitWithLimit( src, delim, -1 );
	}

	/**
	 * Splits src on every occurrence of delim, scanning left to right without overlap. A negative
	 * limit means no limit; a positive limit caps the result at limit entries, with the last entry
	 * holding the rest of the string, delimiters included. For "a|b|c" with "|" and limit 2 the
	 * result is {"a", "b|c"}. Empty values between adjacent delimiters are kept, but a trailing
	 * delimiter adds no empty last value: "a||b|" gives {"a", "", "b"}.
	 */
	public static String[] splitWithLimit( String src, String delim, int limit ) {
		// A limit of zero, a null src or an empty src all yield null, not an empty array; callers
		// must check for null before reading the length. A null delim is not handled and throws.
		if ( limit == 0 || src == null || src.length() == 0 )return null;
		
		int		curr = 0;
		int		prev = 0;
		EntryVector	strs = new EntryVector( 10 );
		
		// The bound keeps substring inside src, so a delimiter is never matched past the end. With
		// src "a,b" and delim ",", curr runs 0..2.
		for ( curr = 0; curr < src.length() - delim.length() + 1; curr++ ) {
			if ( delim.equals( src.substring( curr, curr + delim.length() ) ) ) {				
				strs.add( src.substring( prev, curr ) );
				curr += delim.length();
				prev = curr;
				if ( limit > 0 ) {
					// Once limit - 1 values are collected, the remainder becomes the final value
					// and the scan stops.
					if ( strs.size() >= limit - 1 ) {
						// Everything that's left is a single value
						strs.add( src.substring( prev ) );
						break;
					}
				}
				// Undo the loop's own increment so the scan resumes exactly at the first character
				// after the delimiter; without it a delimiter right after another one would be
				// skipped.
				curr--;
			}
		}
			
		// Last value
		if ( prev < src.length() ) {
			// Is the last value safe to add?
			if ( limit < 0 )
				strs.add( src.substring( prev ) );
			else {
				// With a positive limit, the tail is added only while room remains, so the result
				// never holds more than limit entries.
				if ( strs.size() < limit )
					strs.add( src.substring( prev ) );
			}
		}
		
		String values[] = null;
		// If nothing was collected, for example when src is exactly delim, null is returned.
		if ( strs.size() > 0 ) {
			values = new String[ strs.size() ];
			for ( int arrItems = 0; arrItems < strs.size(); arrItems++ ) {
				values[ arrItems ] = (String) strs.get( arrItems );			
			}
		}
		
		return values;
	}

	/**
	 * Produces H:M-D/M/YYYY in the default time zone, with no zero padding, so 09:05 on 3 March
	 * 2010 gives "9:5-3/3/2010".
	 */
	public static String formatTimestamp( long when ) {
		Calendar	now = Calendar.getInstance();
		
		now.setTime( new Date( when ) );
		
		String formattedTime = "";
		
		formattedTime += now.get( Calendar.HOUR_OF_DAY );
		formattedTime += ":";
		formattedTime += now.get( Calendar.MINUTE );
		formattedTime += "-";
		formattedTime += now.get( Calendar.DATE );
		formattedTime += "/";
		formattedTime += String.valueOf( now.get( Calendar.MONTH ) + 1 ); // Zero-based month, unlike the others.
		formattedTime += "/";
		formattedTime += now.get( Calendar.YEAR );
				
		return formattedTime;
	}
	
	/**
	 * Maps a media type code to a MIME type. Codes 10..12 share one type, 13..15 share another,
	 * and any unlisted code yields null.
	 */
	public static String getMimeType( short mediaType ) {
		switch( mediaType ) {
		case 10:
			return "video/3gpp";
		case 11:
			return "video/3gpp";
		case 12:
			return "video/3gpp";
		case 13:
			return "audio/amr";
		case 14:
			return "audio/amr";
		case 15:
			return "audio/amr";
		case 16:
			return "audio/midi";
		}
		return null;
	}	
	
	/*
	 * Sets the clip to the intersection of the given rectangle and the clip rectangle.
	 */
	public static void setClipIntersect( Graphics g, int x, int y, int w, int h, int clipX, int clipY, int clipW, int clipH ) {
		// Edges are computed in long so that x + w and clipX + clipW cannot overflow int for large
		// inputs.
		long	minx, miny, maxx, maxy;
	
		minx = x;
		miny = y;
		maxx = minx + w;
		maxy = miny + h;
		
		long leftx, topy, rightx, bottomy;
		leftx = clipX;
		topy = clipY;
		rightx = leftx + clipW;
		bottomy = topy + clipH;
		
		// Each edge is pulled inward to the tighter of the two rectangles. For disjoint rectangles
		// the resulting width or height comes out negative.
		if ( minx < leftx ) minx = leftx;
		if ( miny < topy ) miny = topy;
		if ( maxx > rightx ) maxx = rightx;
		if ( maxy > bottomy ) maxy = bottomy;
		
		long width, height;
	    width = maxx - minx;
	    height = maxy - miny;
	    // This only guards the lower bound before the int cast; the values already come from int
	    // inputs, so the cast keeps width and height within the int range here.
	    if ( width < Integer.MIN_VALUE) width = Integer.MIN_VALUE;
	    if ( height < Integer.MIN_VALUE) height = Integer.MIN_VALUE;

		g.setClip( (int) minx, (int) miny, (int) width, (int) height );
	}
	
	/*
	 * Strips color, font, fade and alt markup from the text.
	 */
	public static String stripMarkup( String str ) {
		// FIXME: Rewrite all of this to do pre-checking & trim out only necessary segments.
		String szColorSpecifierEnd	= "m";
		String szColorSpecifier		= "\u001b[";
		String szFontTagOpen		= "<font ";
		String szFontTagClose		= "</font>";
		String szFadeTagOpen		= "<FADE";
		String szFadeTagClose		= "</FADE>";
		String szAltTagOpen			= "<ALT";
		String szAltTagClose		= "</ALT>";
		int index = 0;
		
		// FIXME:
		// With the current layout, <ESC>[1m in the middle of, say, font markup will
		// be recognized as a color specifier even though it is not.
		String out = str;
		index = out.indexOf( szColorSpecifier );
		
		// Every escape sequence is removed up to its terminating 'm'. The terminator is looked for
		// at fixed offsets of 3 to 11 characters after the escape. When no terminator is found,
		// 13 characters are dropped. A sequence near the end of the string can make charAt or
		// substring throw StringIndexOutOfBoundsException.
		while ( index >= 0 ) {
			// Everything before the marker is useful.
			String temp = "";
			if ( index > 0 ) {
				temp = out.substring( 0, index );
			}

			// Now search for the forward markup delimiter
			if ( out.charAt( index + 3 ) == szColorSpecifierEnd.charAt( 0 ) ) {
				out = out.substring( index + 4 );
			} else if ( out.charAt( index + 4 ) == szColorSpecifierEnd.charAt( 0 ) ) {
				out = out.substring( index + 5 );
			} else if ( out.charAt( index + 5 ) == szColorSpecifierEnd.charAt( 0 ) ) {
				out = out.substring( index + 6 );
			} else if ( out.charAt( index + 6 ) == szColorSpecifierEnd.charAt( 0 ) ) {
				out = out.substring( index + 7 );
			} else if ( out.charAt( index + 7 ) == szColorSpecifierEnd.charAt( 0 ) ) {
				out = out.substring( index + 8 );
			} else if ( out.charAt( index + 8 ) == szColorSpecifierEnd.charAt( 0 ) ) {
				out = out.substring( index + 9 );
			} else if ( out.charAt( index + 9 ) == szColorSpecifierEnd.charAt( 0 ) ) {
				out = out.substring( index + 10 );
			} else if ( out.charAt( index + 10 ) == szColorSpecifierEnd.charAt( 0 ) ) {
				out = out.substring( index + 11 );
			} else if ( out.charAt( index + 11 ) == szColorSpecifierEnd.charAt( 0 ) ) {
				out = out.substring( index + 12 );
			} else {
				out = out.substring( index + 13 );
			}
			
			// Append the useful data before the markup
			out = temp + out;
			index = out.indexOf( szColorSpecifier );
		}

		// Font tags are removed but their inner text is kept. A missing close tag leaves the text
		// after the open tag in place.
		index = out.indexOf( szFontTagOpen );
		while ( index >= 0 ) {
			// Everything before is good
			String temp = "";
			if ( index > 0 ) {
				temp = out.substring( 0, index );
				// After this, out starts at the tag, so the '>' search below finds the end of this
				// open tag and not an earlier '>'.
				out = out.substring( index );
			}
			
			// Now strip the open tag
			index = out.indexOf( ">" );				
			// index 0 is impossible here because out starts with '<'; a value of -1 means there is
			// no closing '>', so the loop stops and keeps the rest of the text as it is.
			if ( index > 0 ) {
				out = out.substring( index + 1 );
			} else {
				// No closing GT: the markup is corrupted, keep the rest as it is
				out = temp + out;
				break;
			}
			
			// Combine the previous good data with the current
			out = temp + out;
			
			// Now strip the close tag
			index = out.indexOf( szFontTagClose );
			if ( index >= 0 ) {
				String innerText = out.substring( 0, index );
				String restOfText = "";
								
				if ( index + szFontTagClose.length() < out.length() ) {
					restOfText = out.substring( index + szFontTagClose.length() );
				}
				
				out = innerText;
				out += restOfText;
			}

			// Search for the next open font tag
			index = out.indexOf( szFontTagOpen );
		}
		
		// FADE and ALT tags are handled like font tags, except that the prefix is rejoined only
		// after the close tag is removed. The close-tag search therefore covers only the text
		// after the open tag. The matching is case-sensitive.
		index = out.indexOf( szFadeTagOpen );
		while ( index >= 0 ) {
			String temp = "";
			if ( index > 0 ) {
				temp = out.substring( 0, index );
				out = out.substring( index );
			}
			
			index = out.indexOf( ">" );				
			if ( index > 0 ) {
				out = out.substring( index + 1 );
			} else {
				// No closing GT: the markup is corrupted, keep the rest as it is
				out = temp + out;
				break;
			}
			
			// Now strip the close tag
			index = out.indexOf( szFadeTagClose );
			if ( index >= 0 ) {
				String innerText = out.substring( 0, index );
				String restOfText = out.substring( index + szFadeTagClose.length() );
				
				out = innerText;
				out += restOfText;
			}

			// Combine the previous good data with the current
			out = temp + out;

			// Search for the next open fade tag
			index = out.indexOf( szFadeTagOpen );
		}

		index = out.indexOf( szAltTagOpen );
		while ( index >= 0 ) {
			String temp = "";
			if ( index > 0 ) {
				temp = out.substring( 0, index );
				out = out.substring( index );
			}
			
			index = out.indexOf( ">" );				
			if ( index > 0 ) {
				out = out.substring( index + 1 );
			} else {
				// No closing GT: the markup is corrupted, keep the rest as it is
				out = temp + out;
				break;
			}
			
			// Now strip the close tag
			index = out.indexOf( szAltTagClose );
			if ( index >= 0 ) {
				String innerText = out.substring( 0, index );
				String restOfText = out.substring( index + szAltTagClose.length() );
				
				out = innerText;
				out += restOfText;
			}

			// Combine the previous good data with the current
			out = temp + out;

			// Search for the next open alt tag
			index = out.indexOf( szAltTagOpen );
		}

		return out;
	}	

	/*
	 * Parses "count\nname:value\nname:value..." into pairs. Returns null if the
	 * count doesn't match or a line is malformed.
	 */
	public static NameValuePair[] parsePairs( String str ) {
		if ( str == null || str.length() == 0 )
			return null;
		
		int newline = str.indexOf( '\n' );
		NameValuePair[] pairs = null;
		if ( newline > 0 ) {
			try {
				String countText = str.substring( 0, newline );
				String body = str.substring( newline + 1 );
				int count = Integer.parseInt( countText );
				pairs = new NameValuePair[ count ];
				String[] lines = splitWithLimit( body, "\n", -1 );
				// The line count must match the declared count exactly. A trailing newline is
				// harmless because splitWithLimit drops an empty last value.
				if ( count != lines.length )
					return null;
				
				for ( int i = 0; i < lines.length; i++ ) {
					int colon = lines[ i ].indexOf( ":" );
					if ( colon <= 0 )
						return null;
					String name = lines[ i ].substring( 0, colon );
					String value = lines[ i ].substring( colon + 1 );
					pairs[ i ] = new NameValuePair();
					pairs[ i ].setName( name );
					pairs[ i ].setValue( value );
				}
				return pairs;
			} catch ( Throwable t ) {
				return null;
			}
		}
		return pairs;
	}

	/*
	 * Joins the strings of the list, separated by '|'.
	 */
	public static String join( EntryVector list ) {
		// Returns null for a null or empty list. Elements must be Strings, or the cast throws.
		String joined = null;
		if ( list != null && list.size() > 0 ) {
			joined = (String) list.get( 0 );
			int count = list.size();
			for ( int i = 1; i < count; i++ ) {
				joined = joined + "|" + (String) list.get( i );
			}
			return joined;
		}
		return joined;
	}

    /*
     * Generates actions for the given text. Will also add an "Open" action if
     * the first attachment is non-null.
     */
	public static Attachment[] buildActions( String currentUser, String usernameFrom, String str, String firstAttachment,
			long timestamp, boolean addCopyAction ) {
        // Words are separated by space
		String[] parts = TextUtil.splitWithLimit( str, " ", -1 );
		if ( parts == null ) parts = new String[ 0 ];
		Attachment[] actions = null;
		
		if ( firstAttachment != null ) {
            actions = new Attachment[30];			
			CacheEntry tmpBlah = new CacheEntry();
			tmpBlah.setName( firstAttachment );
			tmpBlah.setRecord( RecordStoreCache.getInstance().getRecord( firstAttachment ) );
			
            switch ( tmpBlah.getMediaType() ) {
                case 1:
                	actions[0] = new Attachment( "openphoto" );
                	actions[0].setLabel( Strings.getInstance().openPhotoLabel );
                	actions[0].setCacheEntry( tmpBlah );
                	break;
                case 2:
                    actions[0] = new Attachment( "openvideo" );
                    actions[0].setLabel( Strings.getInstance().openItemLabelType2 );
                    actions[0].setCacheEntry( tmpBlah );
                    break;
                case 3:
                    actions[0] = new Attachment( "openaudio" );
                    actions[0].setLabel( Strings.getInstance().openItemLabelType3 );
                    actions[0].setCacheEntry( tmpBlah );
                    break;
                default:
                    // Write out to the browser
                	actions[0] = new Attachment( "wap" );
                	actions[0].setLabel( Strings.getInstance().openLinkLabel );
                	actions[0].setTarget( tmpBlah.getUrl() );
                    break;
            }
            // Change the number of actions, as an action has already been added from the attachment
        }
		
        // Index of the next free slot. Every later append writes here and then increments it, so
        // the order of additions is the order of the result.
        int actionsAdded = 0;
        if ( actions != null ) {
        	actionsAdded = 1;
        }
        
        // Build from the whole string received
        if ( !usernameFrom.equals( MainCanvas.currentUser.toLowerCase() ) ) {
        	if ( actions == null ) {
        		actions = new Attachment[30];
        	}
        	
        	actions[ actionsAdded ] = new Attachment( "chatto" );
        	String actionDisplay = usernameFrom;
        	// Crop the string if it's too long
        	if ( usernameFrom.length() >= 14 ) {
        		actionDisplay = actionDisplay.substring( 0, 11 );
        		actionDisplay += "..."; 
        	}
        	actions[ actionsAdded ].setLabel( "Chat \"" + actionDisplay + "\"" );
        	actions[ actionsAdded ].setTarget( usernameFrom );
        	actionsAdded++;

        	actions[ actionsAdded ] = new Attachment( "replyto" );
        	actions[ actionsAdded ].setLabel( Strings.getInstance().replyLabel + " " + "\"" + actionDisplay + "\"" );
    		actions[ actionsAdded ].setTarget( usernameFrom );
    		actions[ actionsAdded ].setTimestamp( timestamp );
    		actionsAdded++;
    		
    		LogForm.logMessage( TextUtil.class, "-----------------------------------------------------" );
    		// Am I able to view myself?
    		if ( currentUser == null || !usernameFrom.equals( currentUser.toLowerCase() ) ) {
    			// Not viewing myself
    			actions[ actionsAdded ] = new Attachment( "viewme" );
    			actions[ actionsAdded ].setLabel( Strings.getInstance().viewUserLabel + " \"" + actionDisplay + "\"" );
    			actions[ actionsAdded ].setTarget( usernameFrom );
        		actionsAdded++;            		
    		}
    		LogForm.logObject( TextUtil.class, actions[0] );
        }
		
        // Starts at 1 and is incremented once per link, so unnamed links are labelled "Link 1",
        // "Link 2" and so on.
        int unnamedLinks = 1;
        
        // Scan for useful actions in the message itself
        for ( int i = 0; i < parts.length; i++ ) {
        	if ( actionsAdded >= 30 )break;
        	
            // Add the atsigns
            if ( parts[ i ].startsWith( "@" ) && parts[ i ].length() > 1 && !parts[ i ].toLowerCase().equals( "@" + usernameFrom ) ) {
                String temp = parts[ i ].substring( 1 );
                // Cut the name at the first character that isn't valid in a username.
                int len = temp.trim().length();
                String temp2 = temp.trim();
                // Keeps only the leading run of letters, digits, '.' and '_'. For example "@bob,"
                // becomes "bob".
                for ( int j = 0; j < len; j++ ) {
                    // Chop it up
                    if ( (temp2.charAt( j ) < 'a' || temp2.charAt( j ) > 'z') && (temp2.charAt( j ) < 'A' || temp2.charAt( j ) > 'Z') && (temp2.charAt( j ) < '0' || temp2.charAt( j ) > '9') && temp2.charAt( j ) != '.' && temp2.charAt( j ) != '_' ) {
                        temp2 = temp2.substring( 0, j );
                        break;
                    }
                }
                temp = temp2;

                if ( temp.length() > 0 && !temp.toLowerCase().equals( usernameFrom.toLowerCase() ) ) {
                    if ( actions == null ) {
                    	actions = new Attachment[30];
                    }
                    // Make sure that we don't have this user already. And make sure that the user is not
                    // ourselves
                    String currAct = "";
                    
                    currAct = temp.toLowerCase();
                    if ( !currAct.equals( MainCanvas.currentUser.toLowerCase() ) ) {
	                    int alreadyExists = 0;
	                    // If the loop runs to the end without a break, alreadyExists equals
	                    // actionsAdded, which means there is no earlier "viewme" for this name.
	                    for ( alreadyExists = 0; alreadyExists < actionsAdded; alreadyExists++ ) {
		                    // Check if the user exists
		                	if ( actions[ alreadyExists ] != null && actions[ alreadyExists ].getAction().equals( "viewme" ) ) {
		                		if ( actions[ alreadyExists ].getTarget().toLowerCase().equals( currAct ) ) {
		                			break;
		                		}
		                	}
		                }
                    
	                    // Add the user only if it wasn't added yet
	                    if ( alreadyExists >= actionsAdded) {
	                        actions[ actionsAdded ] = new Attachment( "viewme" );
	                        String actionDisplay = currAct;
	                        // Crop the string if it's too long
	                        if ( currAct.length() >= 14 ) {
	                        	actionDisplay = actionDisplay.substring( 0, 11 );
	                        	actionDisplay += "..."; 
	                        }
	
	                        actions[ actionsAdded ].setLabel( Strings.getInstance().viewUserLabel + " \"" + actionDisplay + "\"" );
	                        actions[ actionsAdded ].setTarget( currAct );
	            			LogForm.logObject( TextUtil.class, actions[ actionsAdded ] );
	                        actionsAdded++;
	                    }
                    }
                }
            } else if ( parts[ i ].startsWith( "#" ) && parts[ i ].length() > 1 && !parts[ i ].toLowerCase().equals( "#" + usernameFrom ) ) {
            	String temp = parts[ i ].substring( 1 );
                // Channel names must begin with a letter or a digit.
            	if ( !(temp.charAt( 0 ) >= 'a' && temp.charAt( 0 ) <= 'z') && !(temp.charAt( 0 ) >= 'A' && temp.charAt( 0 ) <= 'Z') &&
            		!(temp.charAt( 0 ) >= '0' && temp.charAt( 0 ) <= '9') ) {
            		continue;
            	}
            	
            	// Cut the name at the first character that isn't valid in a channel name.
            	int len = temp.trim().length();
                String temp2 = temp.trim();
                for ( int j = 0; j < len; j++ ) {
                	// Chop it up
                    if ( (temp2.charAt( j ) < 'a' || temp2.charAt( j ) > 'z') && (temp2.charAt( j ) < 'A' || temp2.charAt( j ) > 'Z') && (temp2.charAt( j ) < '0' || temp2.charAt( j ) > '9') && temp2.charAt( j ) != '.' && temp2.charAt( j ) != '_' ) {
                        temp2 = temp2.substring( 0, j );
                        break;
                    }
                }
                temp = temp2;
                if ( temp == null || temp.length() <= 0 ) {
                	continue;
                }
                
                // Skips the channel when it equals currentUser, compared case-insensitively with
                // the "#" included.
                if ( currentUser == null || !( "#" + temp ).toLowerCase().equals(currentUser.toLowerCase() ) ) {
	                temp = temp.toLowerCase();
	                int alreadyExists = 0;
	                for ( alreadyExists = 0; alreadyExists < actionsAdded; alreadyExists++ ) {
	                    // Check if the channel exists
	                	if ( actions[ alreadyExists ] != null && actions[ alreadyExists ].getAction().equals( "viewme" ) ) {
	                		if ( actions[ alreadyExists ].getTarget().toLowerCase().equals( "#" + temp ) ) {
	                			break;
	                		}
	                	}
	                }
	                
					// Add the channel only if it wasn't added yet
					if ( alreadyExists >= actionsAdded ) {
						if ( actions == null ) {
							actions = new Attachment[ 30 ];
						}

						actions[ actionsAdded ] = new Attachment( "viewme" );
						String actionDisplay = temp;
						// Crop the string if it's too long
						if ( temp.length() >= 14 ) {
							actionDisplay = actionDisplay.substring( 0, 11 );
							actionDisplay += "...";
						}

						actions[ actionsAdded ].setLabel( Strings.getInstance().viewChannelLabel + " \"" + actionDisplay + "\"" );
						actions[ actionsAdded ].setTarget( "#" + temp );
						LogForm.logObject( TextUtil.class, actions[ actionsAdded ] );
						actionsAdded++;
	                }
	            }
            } else if ( parts[ i ].toLowerCase().indexOf( "http://" ) >= 0 ) {
                // Very simple URL detecting algorithm
                if ( actions == null ) {
                	actions = new Attachment[30];
                }
                String linkName = "Link " + unnamedLinks;
                // See whether the next part is the token '<'
                if ( i + 1 < parts.length && parts[ i + 1 ].startsWith( "<" ) ) {
                	for ( int j = i + 2; j < parts.length; j++ ) {
                		// Now search for the token '>'
                		if ( parts[ j ].endsWith( ">" ) ) {
                			// The words up to the token are the link name.
                			linkName = parts[ i + 1 ].substring( 1 );
                			for ( int k = i + 2; k <= j; k++ ) {
                				String temp = parts[ k ];
                				if ( k == j ) {
                					temp = temp.substring( 0, temp.length() - 1 );
                				}
                				linkName += " " + temp;
                				if ( linkName.length() >= 16 ) {
                					linkName = linkName.substring( 0, 13 );
                					linkName += "...";
                				}
                			}
                			unnamedLinks--;
                			break;
                		}
                	}
                }
                
                actions[ actionsAdded ] = new Attachment( "wap" );
                String temp = parts[ i ];
                temp = temp.substring( temp.toLowerCase().indexOf( "http://" ) );
                unnamedLinks++;
                actions[ actionsAdded ].setLabel( linkName );
                actions[ actionsAdded ].setTarget( temp );
    			LogForm.logObject( TextUtil.class, actions[ actionsAdded ] );
                actionsAdded++;
            }
        }
        
        if ( actions == null ) {
        	actions = new Attachment[30];
        }
        
        // Last but not least, add the copy action
        if ( addCopyAction && actionsAdded < actions.length ) {
	        actions[ actionsAdded ] = new Attachment( "copy" );
	        actions[ actionsAdded ].setLabel( Strings.getInstance().copyLabel );
	        actions[ actionsAdded ].setText( str );
	        actionsAdded++;
        }
        
        // Only one's own posts can be deleted; another's post keeps its time for its Reply entry.
        if ( timestamp != 0 && usernameFrom.equals( MainCanvas.currentUser.toLowerCase() ) && actionsAdded < actions.length ) {
        	actions[ actionsAdded ] = new Attachment( "delme" );
        	actions[ actionsAdded ].setLabel( Strings.getInstance().deleteLabel );
        	actions[ actionsAdded ].setTimestamp( timestamp );
        	actionsAdded++;
        }

        Attachment[] returnActions = null;
        if ( actionsAdded > 0 ) {
        	returnActions = new Attachment[actionsAdded];
        	// Trims the scratch array to exactly the number of actions added.
        	System.arraycopy( actions, 0, returnActions, 0, returnActions.length );
        }
        return returnActions;
    }
	
	public static Attachment[] buildItems( String message, String currentUser ) {
		// The sender passed is the current user, so no chat, reply or view actions are built for
		// the sender. The currentUser argument is not used.
		return buildActions( null, MainCanvas.currentUser, message, null, 0, false );
	}
	
    /**
     * Parses "^"-separated entries of the form "type:label:id description|params". For sms and msg
     * entries, params has the form "formTitle#text|type|extra#...". Entries of an unrecognised
     * type are dropped, and the result is trimmed to the entries kept. Missing parts throw, for
     * example a missing '|' section for sms or msg, or a type field with no ':'.
     */
    public static Attachment[] parseActionList( String str ) {
        // Disregard empty strings
        if ( str == null || str.length() == 0 )
            return null;
        // Split the received string into pieces
        String[] bigParts = TextUtil.splitWithLimit( str, "^", -1 );
        if ( bigParts == null || bigParts.length == 0 )return null;
        Attachment returnValue[] = new Attachment[bigParts.length];
        int returnValueNextVal = 0;
        
        for ( int p = 0; p < bigParts.length; p++ ) {
            // Split them into the type and parameter
            String[] chunks = TextUtil.splitWithLimit( bigParts[ p ], "|", 2 );
            // With three parts the middle one is the visible label; with two parts the label stays
            // null.
            String[] split = TextUtil.splitWithLimit( chunks[ 0 ], ":", 3 );
            String attachLabel = split[ 0 ];
            String visual = null;
            if ( split.length == 3 )visual = split[ 1 ];
            String visualMail = null;
            if ( split.length == 3 )visualMail = split[ 2 ]; else visualMail = split[ 1 ];
            // First field ID
            int field0 = visualMail.indexOf( ' ' );
            String sql = visualMail;
            if ( field0 >= 0 ) {
                sql = sql.substring( field0 + 1 );
            }
            String id = "";
            // When the field starts with a space, id stays empty and sql is the text after that
            // space.
            if ( field0 > 0 )id = visualMail.substring( 0, field0 );            
            // Create an attachment from the string and append it to the list
            if( attachLabel.toLowerCase().equals( "wap".toLowerCase() ) ){
                returnValue[ returnValueNextVal ] = new Attachment( "wap" );
                returnValue[ returnValueNextVal ].setTarget( id );
                returnValue[ returnValueNextVal ].setDescription( sql );
                returnValue[ returnValueNextVal ].setLabel( visual );
                returnValueNextVal++;
            } else {
	            if( attachLabel.toLowerCase().equals( "call".toLowerCase() ) ){
	            	returnValue[ returnValueNextVal ] = new Attachment( "call" );
	            	returnValue[ returnValueNextVal ].setPhoneNumber( id );
	            	returnValue[ returnValueNextVal ].setDescription( sql );
	            	returnValue[ returnValueNextVal ].setLabel( visual );
	            	returnValueNextVal++;
	            } else {
	            	if( attachLabel.toLowerCase().equals( "sms".toLowerCase() ) ||
	            		attachLabel.toLowerCase().equals( "msg".toLowerCase() ) ) {
	                    // Trim off the ID from everything else now. First everything representing parameters
	                    String parameters = chunks[ 1 ];
	                    String params[] = TextUtil.splitWithLimit( parameters, "#", -1 );
	                    String labelDesc = params[ 0 ];
	                    // Create the attachment
	            		returnValue[ returnValueNextVal ] = new Attachment( attachLabel );
	            		returnValue[ returnValueNextVal ].setRecipient( id );
	            		returnValue[ returnValueNextVal ].setDescription( sql );
	            		returnValue[ returnValueNextVal ].setLabel( visual );
	            		// Did SMS send the parameter information?
	                    if( params.length > 1 ){
	                    	FormField[] fields = new FormField[ params.length - 1 ];
	                        for ( int i = 1; i < params.length; i++ ) {
	                            String currParam[] = TextUtil.splitWithLimit( params[ i ], "|", -1 );
	                            String paramText = currParam[ 0 ];
	                            // Create an item from the received type
	                            Item it = UnlockConfirmAction.createFormItem( Integer.parseInt( currParam[ 1 ] ) );
	                            it.setLabel( paramText );
	                            // Encapsulate the item in a FormField
	                            fields[ i - 1 ] = new FormField();
	                            fields[ i - 1 ].setItem( it );
	                            // Fill in the fields if there were any parameter values
	                            if( Integer.parseInt( currParam[ 1 ] ) == 10 ) {
	                                if( currParam.length > 2 )
	                                    ((TextField) it).setString( currParam[ 2 ] );
	                                else
	                                    ((TextField) it).setString( MainCanvas.currentUser );
	                            } else {
	                            	// Else, handle various choices
	                            	if( ( Integer.parseInt( currParam[ 1 ] ) == 4 ||
	                            		  Integer.parseInt( currParam[ 1 ] ) == 5 ||
	                            		  Integer.parseInt( currParam[ 1 ] ) == 6 ) &&
	                            		  currParam.length > 2 ) {
	                                    // Choice types 4, 5 and 6 take text/value pairs. An odd
	                                    // number of trailing fields makes the last read index past
	                                    // the end of the arrays and throws.
	                                    String[] choices = new String[ (currParam.length - 2) / 2 ];
	                                    String[] values = new String[ (currParam.length - 2) / 2 ];
	                                    
	                                    // Loop through each choice
	                                    int baseChoice = 0;
	                                    for ( int ch = 2; ch < currParam.length; ch++ ) {
	                                        // Add the text choice
	                                        choices[ baseChoice ] = currParam[ ch ];
	                                        ch++;
	                                        // Add the value
	                                        values[ baseChoice ] = currParam[ ch ];
	                                        baseChoice++;
	                                    }

	                                    fields[ i - 1 ].setChoices( choices );
	                                    fields[ i - 1 ].setValues( values );
	                                }	                            	
	                            }
	                        }
	                        returnValue[ returnValueNextVal ].setFields( fields );
	                    }                    
	                    // Set the label
	            		returnValue[ returnValueNextVal ].setFormTitle( labelDesc );
	            		// Add the attachment to the list
	                    returnValueNextVal++;
	                }
	            }
            }
        }
        
        if ( returnValueNextVal < returnValue.length ) {
            Attachment[] newValue = new Attachment[ returnValueNextVal ];
            System.arraycopy( returnValue, 0, newValue, 0, returnValueNextVal );
            returnValue = newValue;
        }
        
        return returnValue;
    }    
        
    /**
     * Replaces each "|0NN" with an emoticon chosen by its two-digit index, so "|001" becomes
     * ":-P". A code that does not parse or is out of range is replaced by its two digits, dropping
     * "|0". A "|0" with fewer than two following characters ends the scan. A null or empty input
     * returns "".
     */
    public static String decodeEmoticons( String text ) {
    	String[] emoticon = new String[] {
    			":-)", ":-P", ">:D<", ":))", ":\">",
    			"B-)", ":-X", ":-*", ":-|", ":-D",
    			";-)", "I-)", "(:|", ":-/", ":-<", 
    			":-&", ":-(", ":-B", ":-O", ":-h",
    			":-S", ":-?", ":((", "=((", "=;",
    			":-W", "X-(", ">:)",
    	};

    	if ( text == null || text.length() == 0)
    		return "";
    	
    	try {
	    	int substITR = text.indexOf( "|0" );
	    	while ( substITR >= 0 ) {
	    		// Now remove the substring. Figure the substring first.
	    		String str2 = "";
	    		if ( substITR > 0 ) {
	    			str2 = text.substring( 0, substITR );
	    		}
	    		if ( substITR + 4 > text.length() )break;
	    		
	    		String fetched = "";	    		
	    		if ( substITR + 4 < text.length() ) {
	    			fetched = text.substring( substITR + 2, substITR + 4 );
	    		} else {
		    		fetched = text.substring( substITR + 2 );	    			
	    		}
	    		try {
		    		int val = Integer.parseInt( fetched );
		    		str2 += emoticon[ val ];
	    		} catch ( Throwable t ) {
	    			// Can't do anything, just write the content
	    			str2 += fetched;
	    		}
	    		
	    		if ( substITR + 4 < text.length() ) {
	    			str2 += text.substring( substITR + 4 );
	    		}
	    		
	    		// Set the text to the newly appended string
	    		text = str2;
	    		
	    		// Select the next sub-ITR
	    		substITR = text.indexOf( "|0", substITR + 2 );
	    	}
    	} catch ( Throwable t ) { 
    		// No emoticons for now.
    	}
    	
		if ( text == null || text.length() == 0) {
			text = "";
		}
		
    	return text;
	}
  
    
    /**
     * Returns four JPEG snapshot encodings. Slots 0 and 1 hold a pair of one size in both
     * orientations; slots 2 and 3 hold a larger pair. When the "video.snapshot.encodings" property
     * is set, the first listed size that falls within the 480x640 class replaces slots 0 and 1.
     * The next listed size that falls within the 960x1280 class then replaces slots 2 and 3. Each
     * listed size is kept in both orientations.
     */
    public static String[] getSnapshotEncodings() {
    	String sp24 = "encoding=jpeg&width=480&height=640";
    	String sp24rot = "encoding=jpeg&width=640&height=480";
    	String sp74 = "encoding=jpeg&width=960&height=1280";
    	String sp74rot = "encoding=jpeg&width=1280&height=960";
    	
    	String snapshotEncodings[] = new String[ 4 ];
    	
    	if ( MainCanvas.platformType == 0 ) {
    		// Landscape encodings first
    		snapshotEncodings[ 0 ] = sp24rot;
    		snapshotEncodings[ 1 ] = sp24;
    		snapshotEncodings[ 2 ] = sp74rot;
    		snapshotEncodings[ 3 ] = sp74;
    	} else {
    		// Portrait encodings first
    		snapshotEncodings[ 0 ] = sp24;
    		snapshotEncodings[ 1 ] = sp24rot;
    		snapshotEncodings[ 2 ] = sp74;
    		snapshotEncodings[ 3 ] = sp74rot;
    	}
    	
    	// Try to use the snapshot encodings reported by the device
    	String sysEncodings = System.getProperty( "video.snapshot.encodings" );
    	if ( sysEncodings != null ) {
    		String[] encodings = splitWithLimit( sysEncodings, " ", -1 );
    		if ( encodings != null ) {
    			// Go through each one until we're ready for answer
    			int foundCount = 0;
    			
    			for ( int i = 0; i < encodings.length; i++ ) {
    				String currEncoding = encodings[ i ].trim();
    				
    				// Now get the width and height
    				int posWidth		= currEncoding.indexOf( "width=" );
    				int posHeight		= currEncoding.indexOf( "height=" );
    				
    				if ( posWidth < 0 || posHeight < 0 ) continue;

    				// Trim them both
    				int width = 0;
    				int height = 0;
    				
    				// Since they're unordered use a different method to trim them
    				if ( posHeight > posWidth ) {
    					int amp = currEncoding.indexOf( '&', posWidth );
    					if ( amp > 0 ) {
    						try {
    							// width= is 6 characters long, hence +6
    							width = Integer.parseInt( currEncoding.substring( posWidth + 6, amp ) );
    							amp = currEncoding.indexOf( '&', posHeight );
    							// height= is 7 characters long, hence +7
    							if ( amp > 0 ) {
    								height = Integer.parseInt( currEncoding.substring( posHeight + 7, amp ) );
    							} else {
    								height = Integer.parseInt( currEncoding.substring( posHeight + 7 ) );
    							}
    						} catch ( Throwable t ) {
    						}
    					}
    				} else {
    					int amp = currEncoding.indexOf( '&', posHeight );					
    					if ( amp > 0 ) {
    						try {
    							// height= is 7 characters long, hence +7
    							height = Integer.parseInt( currEncoding.substring( posHeight + 7, amp ) );
    							amp = currEncoding.indexOf( '&', posWidth );
    							// width= is 6 characters long, hence +6
    							if ( amp > 0 ) {
    								width = Integer.parseInt( currEncoding.substring( posWidth + 6, amp ) );
    							} else {
    								width = Integer.parseInt( currEncoding.substring( posWidth + 6 ) );
    							}
    						} catch ( Throwable t ) {
    						}
    					}
    				}

    				// Only if we have both the width and the height do we continue
    				if ( width > 0 && height > 0 ) {
						// Now check for the cases
	    				String[] newEncodings = null;
	    				switch ( foundCount ) {
	    				case 0:	// First pair: up to 480x640
	    					if ( width < height ) {	// Portrait
		    					if ( width > 120 && height > 160 && width <= 480 && height <= 640 ) {
		    						newEncodings = new String[] {
		    								"encoding=jpeg&width=" + String.valueOf( width ) + "&height=" + String.valueOf( height ),
		    								"encoding=jpeg&width=" + String.valueOf( height ) + "&height=" + String.valueOf( width ),
		    						};
		    					}
	    					} else {
		    					if ( width > 160 && height > 120 && width <= 640 && height <= 480 ) {
		    						newEncodings = new String[] {
		    								"encoding=jpeg&width=" + String.valueOf( width ) + "&height=" + String.valueOf( height ),
		    								"encoding=jpeg&width=" + String.valueOf( height ) + "&height=" + String.valueOf( width ),
		    						};
		    					}
	    					}
	    					break;
	    				case 1:	// Second pair: above 480x640, up to 960x1280
	    					if ( width < height ) {
		    					if ( width > 480 && height > 640 && width <= 960 && height <= 1280 ) {
		    						newEncodings = new String[] {
		    								"encoding=jpeg&width=" + String.valueOf( width ) + "&height=" + String.valueOf( height ),
		    								"encoding=jpeg&width=" + String.valueOf( height ) + "&height=" + String.valueOf( width ),
		    						};
		    					}
	    					} else {
	    						if ( width > 640 && height > 480 && width <= 1280 && height <= 960 ) {
		    						newEncodings = new String[] {
		    								"encoding=jpeg&width=" + String.valueOf( width ) + "&height=" + String.valueOf( height ),
		    								"encoding=jpeg&width=" + String.valueOf( height ) + "&height=" + String.valueOf( width ),
		    						};
		    					}	    						
	    					}
	    					break;
	    				}
	    				
	    				String[] backup = newEncodings;
	    				// If newEncodings is null, it's irrelevant
	    				if ( newEncodings != null ) {
	    					// The larger pair is looked for only after a smaller pair has been
	    					// found, so a device that lists only large sizes keeps the built-in
	    					// defaults in slots 2 and 3.
	    					if ( foundCount != 0 ) {
	    						// All 4 elements were occupied here
		    					snapshotEncodings[ 2 ] = backup[ 0 ];
		    					snapshotEncodings[ 3 ] = backup[ 1 ];
		    					return snapshotEncodings;
	    					} else {
		    					snapshotEncodings[ 0 ] = backup[ 0 ];
		    					snapshotEncodings[ 1 ] = backup[ 1 ];
		    					foundCount++;
	    					}
	    				}
    				}
    			}
    		}
    	}
    	
    	return snapshotEncodings;
    }    
	
    /**
     * Reads back what SettingsStore.saveHistory writes: a count line, then one "id:name" line per
     * named contact. Each of those lines becomes a contact with that id and alias.
     */
    public static Contact[] parseRecords( String str ) {
    	String[] lines = split( str, "\n" );
    	Contact[] contacts = new Contact[ lines.length - 1 ];
    	for ( int i = 1; i < lines.length; i++ ) {
    		int colon = lines[ i ].indexOf( ':' );
    		contacts[ i - 1 ] = new Contact();
    		contacts[ i - 1 ].setId( lines[ i ].substring( 0, colon ) );
    		contacts[ i - 1 ].setAlias( lines[ i ].substring( colon + 1 ) );
    	}
    	return contacts;
    }
	
    public static void staticClinitSuperClone( ) {
		CalraRel.classLoaded( "kt" );
    }
	
    public static void staticSuperCleaningRoutine( ) {
		cachedClass = null;
    }
	
}
