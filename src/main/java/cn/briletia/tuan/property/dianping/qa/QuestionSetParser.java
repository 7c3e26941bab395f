/*
 * Reads the question XML with a SAX parser into a QuestionSet. startElement keeps its state in the
 * set field. A questions element creates the set, each question is appended to it, each answer
 * joins the last question, and each subanswer joins the last answer of the last question. Elements
 * therefore have to appear in that nesting order. The type attribute picks the question subclass,
 * and each question's index is the set size when it is made, so file order gives indexes from 0.
 */
package cn.briletia.tuan.property.dianping.qa;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class QuestionSetParser extends DefaultHandler {
	private static final String ELEMENT_QUESTIONS = "questions";
	private static final String ATTR_VERSION = "version";

	private static final String ELEMENT_QUESTION = "question";
	private static final String ATTR_ID = "id";
	private static final String ATTR_TYPE = "type";
	private static final String ATTR_BEFORE = "before";
	private static final String ATTR_AFTER = "after";

	private static final String ELEMENT_ANSWER = "answer";
	private static final String ATTR_ANSWER = "answer";
	private static final String ATTR_BELONG = "belong";
	private static final String ATTR_VALUE = "value";

	private static final String ELEMENT_SUBANSWER = "subanswer";

	/**
	 * Set by the questions element, read by the later callbacks, and returned by parse.
	 */
	private QuestionSet set;

	public QuestionSetParser() {
	}

	public QuestionSet parse(String xml) {
		ByteArrayInputStream in=new ByteArrayInputStream(xml.getBytes());
		return parse(in);
	}
	/**
	 * A null stream returns null without parsing.
	 */
	public QuestionSet parse(InputStream in) {
		if(in==null) return null;
		
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// startElement matches localName, which only a namespace-aware parser fills in.
		factory.setNamespaceAware(true);
		// If the factory does not support either feature, the exception is ignored and parsing
		// goes on with the factory's defaults.
		try {
			// keep external entities out of the parsed document
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
		}
		// A parse error gives null, as does a file without a questions element.
		try {
			SAXParser sp = factory.newSAXParser();
			sp.parse(new InputSource(in), this);
		} catch (Exception e) {
			set = null;
		}
		return set;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException { 
		 String name = localName; 
		// A question before any questions element, or an answer or subanswer with nothing to
		// attach to, hits a null reference. That exception ends the parse, and parse then returns
		// null.
		if (name.equals(ELEMENT_QUESTIONS)) {
			String version = attributes.getValue(ATTR_VERSION);
			set = new QuestionSet(version);
		} else if (name.equals(ELEMENT_QUESTION)) {
			Question q = getQuestion(attributes);
			set.add(q);
		} else if (name.equals(ELEMENT_ANSWER)) {
			Question q = set.getLast();
			Answer a = getAnswer(attributes, q);
			q.add(a);
		} else if (name.equals(ELEMENT_SUBANSWER)) {
			// A subanswer joins whichever answer came last in the file under the last question.
			Answer a=set.getLast().getLast();
			SubAnswer sa=getSubAnswer(attributes,a);
			a.addSubAnswer(sa);
		}
	}

	private Question getQuestion(Attributes attributes) {
		String id = attributes.getValue(ATTR_ID);
		String before = attributes.getValue(ATTR_BEFORE);
		String after = attributes.getValue(ATTR_AFTER);
		String type = attributes.getValue(ATTR_TYPE);
		Question.QuestionType qType = Question.QuestionType.getType(type);
		Question q;
		// A TimeQuestion builds seven answers in its constructor, so any answer elements inside it
		// are appended after those. A LocationQuestion clears allAnswers whenever it rebuilds.
		switch (qType) {
		case Time:
			q=new TimeQuestion(set.size(), id, before, after);
			break;
		case Location:
			q=new LocationQuestion(set.size(), id, before, after);
			break;
			default:
				q=new Question(set.size(), id, before, after,qType);
				break; 
		}
		return q;
	}

	/**
	 * Attributes missing from the element come back as null, and a null belong means the answer
	 * has no conditions.
	 */
	private Answer getAnswer(Attributes attributes, Question q) {
		String id = attributes.getValue(ATTR_ID);
		String answer = attributes.getValue(ATTR_ANSWER);
		String belong = attributes.getValue(ATTR_BELONG);
		String value=attributes.getValue(ATTR_VALUE);
	 
		return new Answer(id, answer, value, belong, q);
	}

	private SubAnswer getSubAnswer(Attributes attributes, Answer a) {
		String id = attributes.getValue(ATTR_ID);
		String answer = attributes.getValue(ATTR_ANSWER);
		String belong = attributes.getValue(ATTR_BELONG);
		String value=attributes.getValue(ATTR_VALUE);
		
		return new SubAnswer(id, answer, value, belong, a);
	} 

	/**
	 * Opens an HTTP connection, runs parse on the response stream, then closes the stream and
	 * disconnects. The returned set is not kept, and any exception is caught and ignored.
	 */
	public static void main(String[] args) {
		 
		String url = "http://203.0.113.10:8080/topics/questions_v1.xml";
		try {
			QuestionSetParser parser = new QuestionSetParser();
			URL requestUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) requestUrl
					.openConnection();
			conn.connect(); 
			InputStream is = conn.getInputStream();
			parser.parse(is);
			is.close();
			conn.disconnect();
		 
		} catch (Exception ex) {

		}
	}
}
