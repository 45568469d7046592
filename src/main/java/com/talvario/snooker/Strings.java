/*
 * Looks up translated UI text using the English source string as the key. initLocale loads the
 * default locale's key/value pairs from an XML asset into the shared map, and falls back to the
 * "en" entry when nothing matches. translate then returns the mapped text, or its input unchanged.
 * Because of that fallback, calls made before initLocale, such as building the achievement table,
 * return untranslated text.
 */
package com.talvario.snooker;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Strings {

	public static HashMap<String, String> strings = null;
	public static String language = null;

	public static String translate(String in) {
		if(strings != null) {
			String localised = strings.get(in);
			if(localised != null) {
				return localised;
			}
		}
		
		return in;        // for anything that isn't detected or valid, return itself as default
	}
	
	
	public static void initLocale() {
		strings = new HashMap<String, String>();
		// The full locale string, such as en_GB, must equal a language element's name attribute
		// exactly, so de_DE does not match a de entry and ends up in English.
		language = Locale.getDefault().toString();
		
		if(!loadLanguage(language)) {
			loadLanguage("en");
			// language is set to en even if this load also fails; in that case the map stays empty
			// and translate returns its input.
			language = "en";
		}
	}
	
	
	// load NodeList dom object from xml file in assets
	public static boolean loadLanguage(String language) {
		try {
			DocumentBuilderFactory dbFactory
            	= DocumentBuilderFactory.newInstance();
			// external entities are not needed for the language file
			try {
				dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch(ParserConfigurationException ex) {
				// parser does not support these features
			}
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			// The whole language file is parsed on each call, so the fallback in initLocale reads
			// it a second time.
			Document doc = dBuilder.parse(Gdx.files.internal("common/languages.xml").read());
			
			NodeList languageList = doc.getDocumentElement().getElementsByTagName("language");
			
			int len = languageList.getLength();
			for(int i = 0; i < len; i++) {
				Node languageNode = languageList.item(i);
				String languageName = languageNode.getAttributes().getNamedItem("name").getTextContent();
				
				if(languageName.equals(language)) {
					// The map is cleared only when a name matches, so a failed lookup keeps any
					// language already loaded.
					strings.clear();
					NodeList stringList = ((Element)languageNode).getElementsByTagName("string");
					int stringLen = stringList.getLength();
					
					for(int j = 0; j < stringLen; j++) {
						NamedNodeMap stringAttributes = stringList.item(j).getAttributes();
						String key = stringAttributes.getNamedItem("key").getTextContent();
						String value = stringAttributes.getNamedItem("value").getTextContent();
						// Line-break markup in a value becomes a newline character.
						value = value.replace("<br />", "\n");
						strings.put(key, value);
					}
					
					return true;
				}
			}
		} catch(Exception ex) {
			
		}
		
		// Reached when no language matches or reading fails, including a string element that lacks
		// a key or value attribute.
		return false;
	}
	
}
